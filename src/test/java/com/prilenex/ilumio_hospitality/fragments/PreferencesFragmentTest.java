/*
 * Robolectric tests of the account preferences screen. They cover editing name, e-mail, phone and
 * password, the local and server-side rejections of each editor, a provider account that cannot be
 * edited, and the paired guest's details with removal of all account data. A test registers a
 * fresh account on the test server, logs it in through login and starts PreferencesActivity. It
 * opens a row's editor, fills its fields and saves through edit and type, then reads the outcome
 * from toasts, shaken fields, row values and the server's stored user. A refused save leaves the
 * editor open, so type alone can retry the same editor, and dont_save closes it.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.LoginActivity;
import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.activities.PreferencesActivity;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.data.CreateUserData;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.results.GuestAccountResult;
import com.prilenex.ilumio_hospitality.network.results.UserAccountResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.selectHotel;
import static com.prilenex.ilumio_hospitality.fragments.HotelBarFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreferencesFragmentTest extends AppTest {

    /** Each test has its own account, as the server outlives the test. */
    private final String email = "guest" + System.nanoTime() + "@example.com";

    /** Registers Ann Kowal under the e-mail and logs her in as LoginActivity does, remembered. */
    public static UserData login(String email) {
        UserData form = new UserData();
        form.setEmail(email);
        form.setPassword("password123");
        form.setFirstName("Ann");
        form.setLastName("Kowal");
        form.setPhoneNumber("+48600100200");
        BusRecorder bus = new BusRecorder();
        // The recorder is made before createUser is called, and its await returns the
        // UserAccountResult carrying the created user.
        AuthorizationManager.getInstance().createUser(new CreateUserData(form));
        UserData user = bus.await(UserAccountResult.class).getResponse().getUser();
        // The session keeps this user object's password, which the password test later reads back
        // from the session.
        user.setPassword("password123");
        UserSession.getInstance().login(user, true);
        return user;
    }

    private PreferencesActivity start() {
        // Logging in comes first, so the activity finds the session's user when it is set up.
        login(email);
        return Robolectric.buildActivity(PreferencesActivity.class).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, such as a dialog or an editor shown by a fragment
        // transaction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor of the row, types the values into its fields (id, text, id, text...) and saves. */
    private static void edit(PreferencesActivity prefs, int row, Object... fields) {
        click(prefs.findViewById(row));
        // The editor must be open before type looks up its fields inside R.id.container.
        type(prefs, fields);
    }

    private static void type(PreferencesActivity prefs, Object... fields) {
        View editor = prefs.findViewById(R.id.container);
        // Fields come as pairs, an Integer view id followed by its String text. For example,
        // new_name, "Ann", new_surname, "Smith" sets two fields. An odd count or swapped types
        // throws.
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) editor.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Save is pressed without idling the looper, so rejection can still see the shake
        // animations.
        prefs.findViewById(R.id.save).performClick();
    }

    /**
     * What the editor said against the form saved last: its toast and the id name of the field it
     * shook (the shake ends when the looper runs).
     */
    private static String rejection(PreferencesActivity prefs) {
        View editor = prefs.findViewById(R.id.container);
        String shaken = "";
        // Fields are checked in this fixed order, so their names are joined in this order; ids
        // absent from the open editor are skipped.
        for (int id : new int[]{R.id.new_name, R.id.new_surname, R.id.new_email, R.id.new_phone, R.id.old_password,
                R.id.new_password, R.id.repeat_password, R.id.password}) {
            View field = editor.findViewById(id);
            if (field != null && field.getAnimation() != null) {
                shaken += " " + prefs.getResources().getResourceEntryName(id);
            }
        }
        // Idling lets queued work from the save run before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        String toast = ShadowToast.getTextOfLatestToast();
        // Resetting clears the toast so that the next call does not report it again.
        ShadowToast.reset();
        // The toast comes first, then the shaken names. A toast "Invalid password" with
        // repeat_password shaken gives "Invalid password repeat_password"; no toast with new_name
        // shaken gives "new_name" after trim.
        return ((toast == null ? "" : toast) + shaken).trim();
    }

    private static String value(PreferencesActivity prefs, int row) {
        // Takes the row's second text, the one the tests compare with stored values.
        return texts(prefs.findViewById(row)).get(1);
    }

    private static String awaitToast() {
        // Server answers arrive asynchronously, so the toast is polled for; resetting afterwards
        // makes the next call wait for a new toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private String saved(String key) {
        // Reads the server's stored user, so it shows what the app sent, not what the screen
        // shows.
        return server().backend().user(email).get(key).getAsString();
    }

    @Test
    public void nameEditedFromTheDrawerIsSavedAndShownInTheDrawerHeader() {
        selectHotel(1);
        login(email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_edit_profile).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The profile editor is started for a result with request code 2, and the same intent is
        // used to build PreferencesActivity.
        assertEquals(2, request.requestCode);
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, request.intent).setup().get();
        assertEquals("Ann Kowal", value(prefs, R.id.user_name));

        // The name editor takes the current password along with the first and last name.
        edit(prefs, R.id.user_name, R.id.new_name, "Ann", R.id.new_surname, "Smith", R.id.password, "password123");
        assertEquals("Your data has been changed", awaitToast());
        assertEquals("Ann Smith", saved("first_name") + " " + saved("last_name"));
        assertEquals("Ann Smith", value(prefs, R.id.user_name));

        // After main receives the preferences' result code, the drawer header's first two texts
        // are the new name and the hotel name.
        shadowOf(main).receiveResult(request.intent, shadowOf(prefs).getResultCode(), null);
        assertEquals(Arrays.asList("Ann Smith", "Hotel Aurora"), texts(main.findViewById(R.id.profile)).subList(0, 2));
    }

    @Test
    public void emailWaitsForConfirmationWhilePasswordAndPhoneApplyAtOnce() {
        PreferencesActivity prefs = start();
        edit(prefs, R.id.email, R.id.new_email, "anna@example.com", R.id.password, "password123");
        assertEquals("Please confirm your new email address", awaitToast());
        assertEquals("anna@example.com", saved("unconfirmed_email"));
        // An e-mail change is stored as unconfirmed on the server, and the row keeps showing the
        // old address.
        assertEquals(email, value(prefs, R.id.email));

        edit(prefs, R.id.phone, R.id.new_phone, "+48500600700", R.id.password, "password123");
        assertEquals("Your data has been changed", awaitToast());
        assertEquals("+48500600700", saved("phone_number"));
        assertEquals("+48500600700", value(prefs, R.id.phone));

        edit(prefs, R.id.password, R.id.old_password, "password123", R.id.new_password, "new-secret", R.id.repeat_password, "new-secret");
        assertEquals("Your data has been changed", awaitToast());
        assertEquals("new-secret", saved("password"));
        // The new password reaches both the server and the session's user.
        assertEquals("new-secret", UserSession.getInstance().getAccount().getUser().getPassword());
        // The remembered login held the old password.
        UserSession.getInstance().loadSavedUser();
        // Loading the saved login now yields no user.
        assertNull(UserSession.getInstance().getAccount().getUser());
    }

    @Test
    public void eachEditorKeepsAnIncompleteFormOrAWrongCurrentPasswordFromTheServer() {
        PreferencesActivity prefs = start();
        edit(prefs, R.id.user_name, R.id.new_name, "", R.id.new_surname, "Smith", R.id.password, "password123");
        // Each rejection is read after one save; the editor stays open, so type changes only the
        // fields needed before saving again.
        assertEquals("new_name", rejection(prefs));
        type(prefs, R.id.new_name, "Ann", R.id.new_surname, "");
        assertEquals("new_surname", rejection(prefs));
        type(prefs, R.id.new_surname, "Smith", R.id.password, "");
        assertEquals("password", rejection(prefs));
        type(prefs, R.id.password, "password12");
        // A complete form with a wrong current password is refused by the server with an "Invalid
        // password" toast and no shaken field.
        assertEquals("Invalid password", rejection(prefs));
        // dont_save closes this editor before the next row's editor is opened.
        click(prefs.findViewById(R.id.dont_save));

        edit(prefs, R.id.email, R.id.new_email, "", R.id.password, "password123");
        assertEquals("new_email", rejection(prefs));
        type(prefs, R.id.new_email, "anna@example.com", R.id.password, "");
        assertEquals("password", rejection(prefs));
        click(prefs.findViewById(R.id.dont_save));

        edit(prefs, R.id.phone, R.id.new_phone, "", R.id.password, "password123");
        assertEquals("new_phone", rejection(prefs));
        type(prefs, R.id.new_phone, "+48500600700", R.id.password, "secret");
        assertEquals("Invalid password", rejection(prefs));
        click(prefs.findViewById(R.id.dont_save));

        edit(prefs, R.id.password, R.id.old_password, "password123", R.id.new_password, "", R.id.repeat_password, "x");
        assertEquals("new_password", rejection(prefs));
        type(prefs, R.id.new_password, "new-secret", R.id.repeat_password, "");
        assertEquals("repeat_password", rejection(prefs));
        type(prefs, R.id.repeat_password, "new-secrets");
        // Mismatched new passwords give the toast and also shake the repeat field.
        assertEquals("Invalid password repeat_password", rejection(prefs));
        type(prefs, R.id.repeat_password, "new-secret", R.id.old_password, "");
        assertEquals("old_password", rejection(prefs));

        // None of the refused saves reached the server: there is no unconfirmed e-mail, and phone,
        // password and first name keep their values from login.
        assertNull(server().backend().user(email).get("unconfirmed_email"));
        assertEquals("+48600100200", saved("phone_number"));
        assertEquals("password123", saved("password"));
        assertEquals("Ann", saved("first_name"));
    }

    @Test
    public void aChangeTheServerRefusesShowsItsReason() {
        PreferencesActivity prefs = start();
        edit(prefs, R.id.email, R.id.new_email, "jan.nowak@example.com", R.id.password, "password123");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's reason appears as the message of an alert dialog, and nothing is stored.
        assertEquals("This e-mail cannot be used.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(server().backend().user(email).get("unconfirmed_email"));
        // The editor stays open after the refusal.
        assertNotNull(prefs.findViewById(R.id.container));
    }

    @Test
    public void aProviderAccountIsShownButNotEditable() {
        UserData user = new UserData();
        user.setIsProviderAccount(true);
        // A bare provider user is logged in without being remembered, and no server account is
        // created.
        UserSession.getInstance().login(user, false);
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertEquals(View.GONE, prefs.findViewById(R.id.password).getVisibility());
        click(prefs.findViewById(R.id.user_name));
        // The click opens no editor, so no container view exists.
        assertNull(prefs.findViewById(R.id.container));
    }

    @Test
    public void pairedGuestDetailsShowAndRemovingAccountDataEndsBothSessions() {
        PreferencesActivity unpaired = start();
        // Without a guest session the device rows are hidden.
        assertEquals(View.GONE, unpaired.findViewById(R.id.mac).getVisibility());
        BusRecorder bus = new BusRecorder();
        GuestSessionManager.getInstance().setGuestAccount(server().host(), "00:1A:2B:3C:4D:01", "0room101", 0);
        MiddlewareClient.getInstance().getGuest();
        GuestAccountResult result = bus.await(GuestAccountResult.class);
        // Pairing is done by hand: the guest account is set, the guest is fetched from the server,
        // and the session is logged in with the result.
        GuestSessionManager.getInstance().onGuestLoggedIn(result.getResponse(), result.getResponse().getUser());

        // A new activity is built so that it reads the session as it is now paired.
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertEquals("00:1A:2B:3C:4D:01", value(prefs, R.id.mac));
        assertEquals(GuestSessionManager.getInstance().getGuestAccount().getBoxIp(), value(prefs, R.id.ip));
        // The expiry is shown as two digits, two digits and four digits joined by dashes, then two
        // spaces, a bar and two spaces, then hours and minutes.
        assertTrue(value(prefs, R.id.token_expire_date).matches("\\d\\d-\\d\\d-\\d{4}  \\|  \\d\\d:\\d\\d"));

        click(prefs.findViewById(R.id.clear_data));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog logs out the user, ends the guest session, forgets the saved
        // login, closes the screen and starts LoginActivity with the clear-remember-me extra set.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(GuestSessionManager.getInstance().hasGuestSession());
        UserSession.getInstance().loadSavedUser();
        assertNull(UserSession.getInstance().getAccount().getUser());
        assertTrue(prefs.isFinishing());
        Intent next = shadowOf(prefs).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_CLEAR_REMEMBER_ME", false));
    }
}
