/*
 * Drives MainActivity against AppTest's server in each state a user can be in: anonymous with a
 * hotel chosen, logged in, paired with a room, and with tokens expired, signed out or the stay
 * ended. Sessions are set up by calling the app's managers directly and awaiting their results on
 * the bus, as the login and pairing screens would; the activity is then built and its drawer menu,
 * badges and header buttons are read or clicked. Most checks end on the next started activity, a
 * toast, a dialog, or the session managers' state.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.UnauthorizedEvent;
import com.prilenex.ilumio_hospitality.core.ping.PingEvent;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.fragments.BillFragment;
import com.prilenex.ilumio_hospitality.fragments.EpgFragment;
import com.prilenex.ilumio_hospitality.fragments.FlightsFragment;
import com.prilenex.ilumio_hospitality.fragments.GuestCalendarFragment;
import com.prilenex.ilumio_hospitality.fragments.HotelBarFragment;
import com.prilenex.ilumio_hospitality.fragments.InfoPagesFragment;
import com.prilenex.ilumio_hospitality.fragments.MessagesFragment;
import com.prilenex.ilumio_hospitality.fragments.RemoteControlFragment;
import com.prilenex.ilumio_hospitality.fragments.ReservationServicesFragment;
import com.prilenex.ilumio_hospitality.fragments.vouchers.VouchersFragment;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.data.CreateUserData;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.results.HotelsResult;
import com.prilenex.ilumio_hospitality.network.results.StatusResult;
import com.prilenex.ilumio_hospitality.network.results.UserAccountLoadResult;
import com.prilenex.ilumio_hospitality.network.results.UserAccountResult;
import com.prilenex.ilumio_hospitality.network.results.campaigns.CampaignResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prilenex.ilumio_hospitality.model.enums.MainMenuItem.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Built with each test instance, so it registers on a fresh default bus, since AppTest clears
     * the previous one after each test, and records only this test's events.
     */
    private final BusRecorder bus = new BusRecorder();

    private void chooseHotel() {
        // ForceUpdate.YES fetches the list from the server; its first hotel is the one the header
        // shows as "Hotel Aurora".
        AuthorizationManager.getInstance().getHotels(ForceUpdate.YES);
        GuestSessionManager.getInstance().setHotel(bus.await(HotelsResult.class).getResponse().getHotels().get(0));
    }

    /** Logs in as LoginActivity does on the server's answer. */
    private UserData login(String email, String password) {
        AuthorizationManager.getInstance().login(email, password);
        // Only the session is set and no screen is started, so each test chooses when MainActivity
        // is built.
        UserData user = bus.await(UserAccountLoadResult.class).getResponse().getUser();
        UserSession.getInstance().login(user, false);
        return user;
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that is always true still idles the main looper once, running what the
        // lifecycle posted.
        waitFor(() -> true);
        return main;
    }

    /**
     * Reads the items from the adapter, not from row views, so every item counts whether or not
     * its row is on screen.
     */
    private static List<MainMenuItem> menu(MainActivity main) {
        ListAdapter adapter = main.listViewDrawerList.getAdapter();
        List<MainMenuItem> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((MainMenuItem) adapter.getItem(i));
        }
        return items;
    }

    public static void open(MainActivity main, MainMenuItem item) {
        // Clicks by index in the current menu, so the position follows whatever items the session
        // has; the item must be present in the menu.
        shadowOf(main.listViewDrawerList).performItemClick(menu(main).indexOf(item));
        waitFor(() -> true);
    }

    /** The badge the drawer row shows, "" when hidden. */
    private static String badge(MainActivity main, MainMenuItem item) {
        // Builds a new row from the adapter instead of finding a shown one, so it reflects the
        // counts the adapter holds now even if the list has not redrawn.
        View row = main.listViewDrawerList.getAdapter().getView(menu(main).indexOf(item), null, main.listViewDrawerList);
        TextView counter = (TextView) row.findViewById(R.id.counter);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks a header button; the debounced listeners take one click per looper turn. */
    private static void click(MainActivity main, int id) {
        // Waiting after each click lets the debounce let clicks through again, so two clicks in
        // one test are both taken.
        main.findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static String nextScreen(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String awaitToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anonymousGuestGetsTheHotelMenuWithHomeOpen() {
        chooseHotel();
        MainActivity main = start();
        // Without a user or a pairing only these four items appear; HOME shows HotelBarFragment
        // and the drawer starts open.
        assertEquals(Arrays.asList(HOME, INFO_PAGES, FLIGHTS, OTHER_HOTELS), menu(main));
        assertTrue(main.getCurrentFragment() instanceof HotelBarFragment);
        assertTrue(main.drawer.isDrawerOpen(main.containerDrawer));
        assertEquals(main.getString(R.string.app_name), text(main, R.id.user));
        assertEquals("Hotel Aurora", text(main, R.id.hotel));
        assertEquals(main.getString(R.string.menu_login), text(main, R.id.menu_logout_title));
    }

    @Test
    public void vouchersShowOnlyForAUserWithVouchers() {
        chooseHotel();
        // A fresh account created on the server has no vouchers, unlike jan.nowak's account logged
        // in below, whose badge shows one.
        UserData newcomer = new UserData();
        newcomer.setEmail("no.vouchers@example.com");
        newcomer.setPassword("longpassword");
        newcomer.setFirstName("Ewa");
        newcomer.setLastName("Nowicka");
        AuthorizationManager.getInstance().createUser(new CreateUserData(newcomer));
        UserSession.getInstance().login(bus.await(UserAccountResult.class).getResponse().getUser(), false);
        MainActivity main = start();
        assertEquals(Arrays.asList(HOME, INFO_PAGES, FLIGHTS, OTHER_HOTELS), menu(main));
        assertEquals("Ewa Nowicka", text(main, R.id.user));
        assertEquals(main.getString(R.string.menu_logout), text(main, R.id.menu_logout_title));

        login("jan.nowak@example.com", "secret-pass");
        // A new activity is built so the menu is made from the new session.
        main = start();
        assertEquals(Arrays.asList(HOME, INFO_PAGES, FLIGHTS, VOUCHERS, OTHER_HOTELS), menu(main));
        assertEquals("1", badge(main, VOUCHERS));
    }

    @Test
    public void pairedGuestGetsTheServicesTheHotelOffersAndEachItemOpensItsScreen() {
        login("anna.kowalska@example.com", "password123");
        // The room offers no "vod" service while pairing, so VOD is missing from the menu below;
        // the finally restores it because the same server serves the whole run.
        server().middleware().setService("vod", false);
        try {
            pair("101");
        } finally {
            server().middleware().setService("vod", true);
        }
        MainActivity main = start();
        assertEquals(Arrays.asList(HOME, INFO_PAGES, TV, EPG, MESSAGES, RESERVATIONS, CALENDAR, BILL, REMOTE, FLIGHTS,
                VOUCHERS, OTHER_HOTELS), menu(main));
        assertEquals(main.getString(R.string.menu_unpair), text(main, R.id.menu_pair_title));

        Class<?>[] screens = {HotelBarFragment.class, InfoPagesFragment.class, StreamActivity.class, EpgFragment.class,
                MessagesFragment.class, ReservationServicesFragment.class, GuestCalendarFragment.class, BillFragment.class,
                RemoteControlFragment.class, FlightsFragment.class, VouchersFragment.class, SelectHotelActivity.class};
        // Opens each item in menu order; an item that starts an activity is read from the started
        // intent, any other from the current fragment. OTHER_HOTELS comes last, and after it the
        // guest session is gone.
        for (int i = 0; i < screens.length; i++) {
            open(main, menu(main).get(i));
            Intent started = shadowOf(main).getNextStartedActivity();
            String screen = started != null ? started.getComponent().getClassName() : main.getCurrentFragment().getClass().getName();
            assertEquals(screens[i].getName(), screen);
        }
        assertFalse(GuestSessionManager.getInstance().hasGuestSession());
    }

    @Test
    public void badgesFollowTheBus() {
        login("anna.kowalska@example.com", "password123");
        // a count from before the hotel gave the second voucher
        UserSession.getInstance().getAccount().setVouchersCount(1);
        pair("101");
        MainActivity main = start();
        assertEquals("1", badge(main, VOD));
        assertEquals("1", badge(main, VOUCHERS));
        // after the first poll of MessageSyncManager
        waitFor(() -> badge(main, MESSAGES).equals("4"));

        // VodDetailsFragment.onWatchConfirmed
        GuestSessionManager.getInstance().setWatchedVodId(1);
        // Sending a PingEvent after setting the watched id is what clears the VOD badge.
        new PingEvent().send();
        waitFor(() -> badge(main, VOD).isEmpty());

        // one run of MessageSyncManager's poll
        long message = server().middleware().addMessage(1, "NORMAL", "Late checkout", "Until 14:00.", true);
        // The extra message is removed in finally so the server's four messages hold for later
        // tests; the badge going from 4 to 5 shows that the forced fetch with
        // NotifyOnlyIfChanged.YES reached the drawer.
        try {
            MiddlewareClient.getInstance().getMessages(ForceUpdate.YES, NotifyOnlyIfChanged.YES);
            waitFor(() -> badge(main, MESSAGES).equals("5"));
        } finally {
            server().middleware().removeMessage(1, message);
        }

        // the vouchers list brings the server's count
        open(main, VOUCHERS);
        // Opening the list fetches the vouchers, and the server's count of 2 replaces the local 1.
        waitFor(() -> badge(main, VOUCHERS).equals("2"));
    }

    @Test
    public void headerOfAnAnonymousGuestAsksToLogInBeforePairing() {
        chooseHotel();
        MainActivity main = start();
        click(main, R.id.menu_pair);
        // No wait is needed: the click shows the login-first dialog by itself and starts no
        // screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.login_before_pairing), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.menu_logout);
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void headerPairsALoggedInUserAndTheMenuGrows() {
        chooseHotel();
        login("anna.kowalska@example.com", "password123");
        // The controller is kept so the activity can be paused, stopped and brought back around
        // the pairing, as when PairDeviceActivity covers it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // FLIGHTS is opened first so the last assert shows that pairing returns the screen to
        // HotelBarFragment.
        open(main, FLIGHTS);
        click(main, R.id.menu_pair);
        Intent pairing = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PairDeviceActivity.class.getName(), pairing.getComponent().getClassName());

        controller.pause().stop();
        // Pairing happens while MainActivity is stopped; the RESULT_OK result and the restart then
        // make it show the paired services, such as BILL.
        pair("101");
        shadowOf(main).receiveResult(pairing, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        waitFor(() -> true);
        assertTrue(menu(main).contains(BILL));
        assertEquals(main.getString(R.string.menu_unpair), text(main, R.id.menu_pair_title));
        assertTrue(main.getCurrentFragment() instanceof HotelBarFragment);
    }

    @Test
    public void headerEditsPreferencesAndUnpairs() {
        login("anna.kowalska@example.com", "password123");
        pair("101");
        MainActivity main = start();
        click(main, R.id.menu_edit_profile);
        // PreferencesActivity is started for a result; the new name is put straight into the
        // session before the result is delivered, and the header shows it on RESULT_OK.
        Intent preferences = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PreferencesActivity.class.getName(), preferences.getComponent().getClassName());
        // PreferencesEditFragment applies the saved name to the session
        UserSession.getInstance().getAccount().getUser().setFirstName("Anne");
        shadowOf(main).receiveResult(preferences, Activity.RESULT_OK, null);
        assertEquals("Anne Kowalska", text(main, R.id.user));

        // When paired, this button unpairs: it clears both the guest session and the hotel and
        // opens hotel selection, while the user stays logged in.
        click(main, R.id.menu_pair);
        assertEquals(SelectHotelActivity.class.getName(), nextScreen(main));
        assertFalse(GuestSessionManager.getInstance().hasGuestSession());
        assertFalse(GuestSessionManager.getInstance().hasHotel());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void headerSignsOutOnTheServerAndEndsBothSessions() {
        // The token is kept to ask the server afterwards whether that sign-in was ended.
        String token = login("anna.kowalska@example.com", "password123").getToken();
        pair("101");
        MainActivity main = start();
        click(main, R.id.menu_logout);
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        assertFalse(server().backend().isSignedIn(token));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(GuestSessionManager.getInstance().hasGuestSession());
        assertFalse(GuestSessionManager.getInstance().hasHotel());
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredGuestTokenIsRefreshedAndTheScreenGetsItsData() {
        pair("101");
        String oldToken = GuestSessionManager.getInstance().getGuestAccount().getToken();
        MainActivity main = start();
        // Tokens expire on the server after start, so the first call made when BILL opens is
        // answered expired and must be refreshed before the sum layout can show.
        server().middleware().expireAccessTokens();
        open(main, BILL);
        waitFor(() -> main.findViewById(R.id.sum_layout).getVisibility() == View.VISIBLE);
        assertFalse(oldToken.equals(GuestSessionManager.getInstance().getGuestAccount().getToken()));
    }

    @Test
    public void endedStayLogsTheGuestOutToTheMainScreen() {
        pair("101");
        MainActivity main = start();
        // After checkOut on the server the next guest call is refused: the app drops the guest
        // session but keeps the hotel, and starts MainActivity again with the unauthorized toast.
        server().middleware().checkOut(1);
        open(main, BILL);
        assertEquals(MainActivity.class.getName(), nextScreen(main));
        assertEquals(main.getString(R.string.unauthorized), awaitToast());
        assertFalse(GuestSessionManager.getInstance().hasGuestSession());
        assertTrue(GuestSessionManager.getInstance().hasHotel());
    }

    @Test
    public void stayEndedWhileAnExpiredTokenIsRefreshedLogsTheGuestOut() throws InterruptedException {
        pair("101");
        // the fetches that pairing starts end first
        waitFor(() -> !MessageRepository.getInstance().getActive().isEmpty());
        // Waiting for messages and campaigns leaves no other request in flight when the tokens
        // expire, so only the charge-items call goes through the refresh.
        bus.await(CampaignResult.class);
        server().middleware().expireAccessTokens();
        MiddlewareClient.getInstance().getChargeItems(ForceUpdate.YES, NotifyOnlyIfChanged.NO);
        // the stay ends after the call is answered "expired", before its refresh is sent
        long end = System.currentTimeMillis() + 10000;
        // Spins until the main looper has a task queued, without idling it, so the refresh has not
        // been sent when checkOut runs; the ten-second limit fails the test instead of letting it
        // hang.
        while (shadowOf(getMainLooper()).isIdle()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        server().middleware().checkOut(1);
        // The refresh is then refused, an UnauthorizedEvent is posted, and the guest session ends.
        bus.await(UnauthorizedEvent.class);
        assertFalse(GuestSessionManager.getInstance().hasGuestSession());
    }

    @Test
    public void userSignedOutElsewhereIsLoggedOutOnTheMainScreen() {
        chooseHotel();
        login("anna.kowalska@example.com", "password123");
        // Signs out on the server while the local session still holds the token, the state a
        // sign-out on another device would leave.
        AuthorizationManager.getInstance().logout();
        bus.await(StatusResult.class);
        MainActivity main = start();
        // Opening VOUCHERS meets the server's refusal, which starts MainActivity again with the
        // unauthorized toast and ends the user session.
        open(main, VOUCHERS);
        assertEquals(MainActivity.class.getName(), nextScreen(main));
        assertEquals(main.getString(R.string.unauthorized), awaitToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void guestWithoutHeadersAndHotelIsLoggedOutToHotelSelection() {
        // a stored stay without the box MAC, restored at login
        GuestSessionManager.getInstance().setGuestAccount(server().host(), "", "0room101", 0);
        // Saving the incomplete stay is what makes the login below restore it; that login then
        // ends on hotel selection with the unauthorized toast and no guest account.
        GuestSessionManager.getInstance().saveGuest();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.editTextEmail.setText("anna.kowalska@example.com");
        login.editTextPassword.setText("password123");
        login.buttonLogin.performClick();
        assertEquals(SelectHotelActivity.class.getName(), nextScreen(login));
        assertEquals(login.getString(R.string.unauthorized), awaitToast());
        assertNull(GuestSessionManager.getInstance().getGuestAccount());
    }

    @Test
    public void unsupportedApiAsksForAnUpdateFromTheStore() {
        chooseHotel();
        login("anna.kowalska@example.com", "password123");
        // The server now requires a version the app does not send, so MainActivity's first call
        // brings the api_not_supported dialog; the finally sets "41" back for the rest of the run.
        server().requireApiVersion("42");
        AlertDialog dialog;
        try {
            MainActivity main = start();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.api_not_supported), shadowOf(dialog).getMessage().toString());
            // The positive button opens the store page for the app's own package through a market:
            // link, and the user ends logged out, as the last assert checks.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals("market://details?id=" + main.getPackageName(), store.getData().toString());
        } finally {
            server().requireApiVersion("41");
        }
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
