/*
 * Drives the pairing screen end to end in Robolectric. Each test starts the screen directly or
 * from the hotel list, then fills the code field or feeds it a barcode scanner result and presses
 * Pair. The pair helper waits for one of three outcomes: the screen finishing, a toast, or a
 * dialog that is not the progress dialog. The assertions then read the guest session, shared
 * preferences and started intents. pairRoom101 is shared with the hotel list test, which needs an
 * already paired device.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.database.repository.TimestampRepository;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.data.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PairDeviceActivityTest extends AppTest {

    /**
     * Intent action the screen uses to hand scanning to the barcode scanner; both scan intents
     * checked below carry it.
     */
    private static final String SCAN = "com.google.zxing.client.android.SCAN";

    /**
     * setup() takes the activity through create, start and resume to a visible window, so its
     * views and click listeners are ready when this returns.
     */
    private static PairDeviceActivity start() {
        return Robolectric.buildActivity(PairDeviceActivity.class).setup().get();
    }

    /**
     * Only the names are set: the several-guests test relies on the user's name to pick a guest of
     * the room, and the false flag is passed as it stands.
     */
    private static void logIn(String firstName, String lastName) {
        UserData user = new UserData();
        user.setFirstName(firstName);
        user.setLastName(lastName);
        UserSession.getInstance().login(user, false);
    }

    /** Clicks and lets the button's debounce end, as the next click of a user would find it. */
    private static void click(View view) {
        // performClick runs the listener at once; idling the main looper then runs what the click
        // posted, the end of the debounce included, so a later click in the same test is not
        // dropped.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the code, presses Pair and waits until the screen closes or shows a toast or a dialog. */
    private static PairDeviceActivity pair(PairDeviceActivity activity, String code) {
        // Uses performClick without the idle of click(); the wait below on the pairing's outcome
        // takes its place.
        activity.editTextCode.setText(code);
        activity.buttonPair.performClick();
        // Success finishes the screen, a refused code shows a toast, and a room with several
        // guests shows a choice dialog; any of the three ends the wait.
        waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null || dialog() != null);
        return activity;
    }

    /** The latest dialog that is not the progress dialog, or null. */
    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so the progress dialog shown while pairing
        // may be the latest one; returning null for it keeps pair() waiting for the real outcome.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    /** Pairs with room 101 through the screen, the code's flag field asking GET /user/info. */
    static void pairRoom101() {
        // Package-visible so other tests can start from a paired device; a finished screen means
        // room 101 paired without a guest choice.
        assertTrue(pair(start(), server().middleware().pairingCode("101", false)).isFinishing());
    }

    private static String guestName() {
        return GuestSessionManager.getInstance().getGuestAccount().getGuest().getFirstName();
    }

    @Test
    public void pairButtonOfTheHotelListPairsWithTheRoomAndOpensTheMainScreen() {
        logIn("Anna", "Kowalska");
        SelectHotelActivity hotels = Robolectric.buildActivity(SelectHotelActivity.class).setup().get();
        RecyclerView list = (RecyclerView) hotels.findViewById(R.id.hotels);
        // The hotel list loads asynchronously; once it has rows, a non-zero timestamp shows the
        // hotels were cached.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertNotEquals(0, TimestampRepository.getInstance().getTime(HotelModel.class));
        click(hotels.findViewById(R.id.pair));
        // The intent the Pair button started is reused to build the pairing screen, so the result
        // handed back at the end matches this request.
        Intent request = shadowOf(hotels).getNextStartedActivity();
        PairDeviceActivity activity = Robolectric.buildActivity(PairDeviceActivity.class, request).setup().get();

        pair(activity, server().middleware().pairingCode("101", false));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Anna", guestName());
        assertEquals("Hotel Aurora", GuestSessionManager.getInstance().getHotel().getName());
        // Pairing resets the hotel cache's timestamp to zero.
        assertEquals(0, TimestampRepository.getInstance().getTime(HotelModel.class));
        // Pairing leaves a wake lock held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        String token = GuestSessionManager.getInstance().getGuestAccount().getToken();
        // The guest token is stored under GUEST_TOKEN in the app's private preferences (mode 0),
        // which are named after the package.
        assertEquals(token, hotels.getSharedPreferences(hotels.getPackageName(), 0).getString("GUEST_TOKEN", null));

        // Handing RESULT_OK back to the hotel list, as the finished pairing screen would, makes
        // the list open the main screen.
        shadowOf(hotels).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(hotels).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrButtonOrAnEmptyFieldHandsTheScanToTheBarcodeScannerAndPairsWithItsResult() {
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        Intent query = new Intent(SCAN).addCategory(Intent.CATEGORY_DEFAULT);
        PairDeviceActivity activity = start();
        // Registering a resolver for the scan action with the default category gives the package
        // manager a scanner to find, so the screen can start the scan intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(query, scanner);

        // Pressing Pair while the code field is empty starts a scan, just as the QR button below
        // does.
        click(activity.buttonPair);
        assertEquals(SCAN, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity.findViewById(R.id.authenticate_qrcode));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(SCAN, scan.getAction());
        // The scan intent is aimed at the registered scanner's package.
        assertEquals("com.google.zxing.client.android", scan.getPackage());

        String code = server().middleware().pairingCode("101", false);
        // The scanner returns the code in the SCAN_RESULT extra; the screen copies it into the
        // field and pairs on its own, without another press of Pair.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        assertEquals(code, activity.editTextCode.getText().toString());
        waitFor(activity::isFinishing);
        assertEquals("Anna", guestName());
    }

    @Test
    public void severalGuestsTakeTheOneNamedAsTheUserElseTheUserChooses() {
        // Room 102 has two guests, as the choice dialog below shows; the code, with its flag field
        // set, is reused for both pairings.
        String code = server().middleware().pairingCode("102", true);
        logIn("Maria", "Wiśniewska");
        // When the user's first name matches one of the guests, pairing finishes at once and takes
        // that guest.
        assertTrue(pair(start(), code).isFinishing());
        assertEquals("Maria", guestName());

        logIn("Jan", "Nowak");
        PairDeviceActivity activity = pair(start(), code);
        // A user whose name matches neither guest gets a choice dialog instead, and the screen
        // stays open.
        assertFalse(activity.isFinishing());
        AlertDialog choice = dialog();
        assertEquals(2, choice.getListView().getCount());
        assertEquals("Piotr Wiśniewski", choice.getListView().getItemAtPosition(0).toString());
        // Choosing the second row and pressing OK pairs as that guest, the same one the first
        // pairing took.
        shadowOf(choice).clickOnItem(1);
        click(choice.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(activity::isFinishing);
        assertEquals("Maria", guestName());
    }

    @Test
    public void codesWithTheWrongFieldCountOrAnEmptyFieldAreRefused() {
        PairDeviceActivity activity = start();
        String error = activity.getString(R.string.account_code_error);
        // The codes have three fields, five fields, four with an empty last field, and four with
        // an empty first field. Each must be refused with the format error and leave no guest
        // account. The toast is reset each round so the assertion sees only this code's toast.
        for (String code : new String[]{"0|host|00:1A", "0|host|00:1A|0room101|x", "0|host|00:1A|", "|host|00:1A|0room101"}) {
            ShadowToast.reset();
            pair(activity, code);
            assertEquals(code, error, ShadowToast.getTextOfLatestToast());
            assertNull(GuestSessionManager.getInstance().getGuestAccount());
        }

        ShadowToast.reset();
        // An empty third field together with the test server's host is not a format error. The
        // code reaches pairing, which fails with the unsuccessful toast, keeps the screen open and
        // starts nothing.
        pair(activity, "0|" + server().host() + "||0room101");
        assertEquals(activity.getString(R.string.account_pairing_unsuccessful), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginWithAStoredPairingRestoresTheGuest() {
        pairRoom101();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening the login screen leaves no guest session, even though a pairing is stored.
        assertFalse(GuestSessionManager.getInstance().hasGuestSession());
        login.editTextEmail.setText("anna.kowalska@example.com");
        login.editTextPassword.setText("password123");
        login.buttonLogin.performClick();
        // Login ends by starting the hotel list; the wait ends as soon as any activity has been
        // started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SelectHotelActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Logging in restores the guest that was paired before.
        assertTrue(GuestSessionManager.getInstance().hasGuestSession());
        assertEquals("Anna", guestName());
    }
}
