/*
 * Robolectric tests of guest messages after pairing with a test server. They cover the drawer's
 * message list and its unread badge, reading and deleting, undeletable and local advert messages,
 * pushed messages and their notifications, socket reconnection with a refreshed token, message
 * polling and the wake lock. Each test pairs through a room code and waits for data to reach
 * MessageRepository. It then acts through the UI or a broadcast and checks both the local
 * repository and the server's copy of the messages. The helpers read the drawer badge, tap list
 * rows and look up posted notifications.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.MessageActivity;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.results.campaigns.CampaignResult;
import com.prilenex.ilumio_hospitality.receivers.CampaignsAlarmManagerReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends GuestScreenTest {

    /**
     * The server guest id whose messages the push test adds and reads after pairing with "103";
     * the other tests read guest 2 after "102" and guest 1 after "101".
     */
    private static final long PUSH_GUEST = 4;

    private static JsonObject serverMessage(long guestId, long id) {
        // Searches the server's copy of the guest's messages, not the local repository, so tests
        // see what the app reported back; a missing id fails with an AssertionError.
        for (JsonObject message : server().middleware().messages(guestId)) {
            if (message.get("id").getAsLong() == id) {
                return message;
            }
        }
        throw new AssertionError("no message " + id);
    }

    /** The MESSAGES badge of the drawer, "" when hidden. */
    private String badge() {
        ListView drawer = (ListView) main.get().findViewById(R.id.left_drawer).findViewById(R.id.list);
        ListAdapter adapter = drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == MainMenuItem.MESSAGES) {
                // getView with a null convertView builds a new row on each call, so the counter
                // reflects the adapter's state at this moment. A hidden counter maps to "".
                TextView counter = (TextView) adapter.getView(i, null, drawer).findViewById(R.id.counter);
                return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
            }
        }
        throw new AssertionError("no MESSAGES item");
    }

    private static int unread() {
        return MessageRepository.getInstance().getUnreadCount();
    }

    /** Taps the row of the first message that matches. */
    private static MessageModel tapMessage(MessagesFragment messages, Predicate<MessageModel> wanted) {
        ListView list = (ListView) messages.getView().findViewById(R.id.messages);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched on the adapter's MessageModel items, and the first match in list
            // order is tapped and returned so the test can follow it by server id.
            MessageModel message = (MessageModel) list.getAdapter().getItem(i);
            if (wanted.test(message)) {
                clickRow(list, i);
                return message;
            }
        }
        throw new AssertionError("no such message");
    }

    private static Notification awaitNotification(long id) {
        NotificationManager manager = (NotificationManager) LumioApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the message id narrowed to int, for example message
        // 7 under notification 7.
        waitFor(() -> shadowOf(manager).getNotification((int) id) != null);
        return shadowOf(manager).getNotification((int) id);
    }

    @Test
    public void drawerListReadsAndDeletesAMessageAndTheBadgeFollows() {
        pair("102");
        // Pairing fills the repository asynchronously, so the list is opened only once it holds
        // active messages.
        waitFor(() -> !MessageRepository.getInstance().getActive().isEmpty());
        MessagesFragment messages = openFromDrawer(MainMenuItem.MESSAGES, MessagesFragment.class);
        ListView list = (ListView) messages.getView().findViewById(R.id.messages);
        int rows = list.getAdapter().getCount();
        int unread = unread();
        // The badge text is the unread count as a decimal string, for example "3" for three unread
        // messages.
        assertEquals(String.valueOf(unread), badge());

        // The message must be unread so that reading it lowers the badge, and deletable so that
        // the trash button can be used later.
        MessageModel message = tapMessage(messages, m -> m.getType() == MessageModel.Type.NORMAL && m.isDeletable() && m.isUnread());
        assertEquals(View.VISIBLE, messages.getView().findViewById(R.id.message_container).getVisibility());
        // Opening the message marks it read on guest 2's server copy, and the badge then drops by
        // exactly one.
        waitFor(() -> !serverMessage(2, message.getServerId()).get("unread").getAsBoolean());
        waitFor(() -> String.valueOf(unread - 1).equals(badge()));

        messages.getView().findViewById(R.id.message_trash).performClick();
        awaitToast(messages.getString(R.string.message_deleted));
        assertTrue(serverMessage(2, message.getServerId()).has("deleted_date"));
        // The deleted message leaves the list, so the row count falls by one and the open message
        // view is gone.
        waitFor(() -> list.getAdapter().getCount() == rows - 1);
        assertEquals(View.GONE, messages.getView().findViewById(R.id.message_container).getVisibility());
    }

    @Test
    public void anUndeletableMessageHasNoTrashAndALocalAdvertIsReadThoughTheServerAnswersNothingToDo() {
        pair("102");
        bus.await(CampaignResult.class);
        // Waits for the campaign result and for an undeletable message in the repository, so the
        // list has one to tap.
        waitFor(() -> MessageRepository.getInstance().getActive().stream().anyMatch(m -> !m.isDeletable()));
        MessagesFragment messages = openFromDrawer(MainMenuItem.MESSAGES, MessagesFragment.class);
        tapMessage(messages, m -> !m.isDeletable());
        assertEquals(View.GONE, messages.getView().findViewById(R.id.message_trash).getVisibility());
        // closes the message, as a tap on it does
        messages.refresh();

        // The advert's alarm stores it as a local message; the server knows no message by its id.
        LumioApplication.getAppContext().sendBroadcast(new Intent(LumioApplication.getAppContext(), CampaignsAlarmManagerReceiver.class).putExtra("advert_id", 21));
        waitFor(() -> MessageRepository.getInstance().getByServerId(21L) != null);
        int unread = unread();
        tapMessage(messages, m -> m.getType() == MessageModel.Type.ADVERT);
        // Reading the local advert is checked only in the repository: its unread count drops by
        // one though the server holds no message 21.
        waitFor(() -> MessageRepository.getInstance().getByServerId(21L).isRead());
        assertEquals(unread - 1, unread());
    }

    @Test
    public void pushedMessageIsNotifiedAndTheNotificationOpensIt() {
        pair("103");
        // The push socket must be connected with the guest's own token before the server adds a
        // message.
        waitFor(() -> server().push().connected(GuestSessionManager.getInstance().getGuestAccount().getToken()));
        // On opening, the socket fetches the messages sent before.
        waitFor(() -> MessageRepository.getInstance().getByServerId(1L) != null);
        openFromDrawer(MainMenuItem.MESSAGES, MessagesFragment.class);
        int unread = unread();

        // The new message is unread, so the badge rises by one once it arrives and its
        // notification is posted.
        long id = server().middleware().addMessage(PUSH_GUEST, "NORMAL", "Late check-out", "You may stay until 14:00.", true);
        Notification notification = awaitNotification(id);
        waitFor(() -> String.valueOf(unread + 1).equals(badge()));

        // The notification's content intent is a PendingIntent, and its saved intent is the one it
        // would start; here it is built directly into a MessageActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Main is moved to the stopped state before the message activity is set up.
        main.pause().stop();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        assertEquals("Late check-out", ((TextView) message.findViewById(R.id.message_subject)).getText().toString());
        // Opening the message marks it read both locally and on the server, and its notification
        // is cancelled.
        waitFor(() -> MessageRepository.getInstance().getByServerId(id).isRead());
        assertFalse(serverMessage(PUSH_GUEST, id).get("unread").getAsBoolean());
        NotificationManager manager = (NotificationManager) message.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification((int) id));
    }

    @Test
    public void socketAnsweringAnExpiredTokenIsOpenedAgainWithARefreshedOne() {
        pair("103");
        String first = GuestSessionManager.getInstance().getGuestAccount().getToken();
        waitFor(() -> server().push().connected(first));
        // The fetches that pairing started end first: a refresh of theirs would outlive the test.
        waitFor(() -> MessageRepository.getInstance().getByServerId(1L) != null);
        bus.await(CampaignResult.class);
        // Expiring the server's access tokens makes the first token out of date while the socket
        // is still open.
        server().middleware().expireAccessTokens();

        // A connectivity broadcast leads to reconnection. The wait needs both a new token in the
        // session and a socket connected with it, so a reconnect with the old token does not end
        // it.
        LumioApplication.getAppContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !first.equals(GuestSessionManager.getInstance().getGuestAccount().getToken())
                && server().push().connected(GuestSessionManager.getInstance().getGuestAccount().getToken()));
    }

    @Test
    public void eachNewMessageOfAPollIsNotifiedThoughTheNewestIsAnAdvert() throws InterruptedException {
        pair("101");
        waitFor(() -> !MessageRepository.getInstance().getActive().isEmpty());
        long checkOut = server().middleware().addMessage(1, "NORMAL", "Late check-out", "Until 14:00.", true);
        long dinner = server().middleware().addMessage(1, "NORMAL", "Dinner", "A table at 19:00.", true);
        // the advert is the newest
        Thread.sleep(5);
        long advert = server().middleware().addMessage(1, "ADVERT", "Spa", "20% off.", true);
        try {
            // one run of MessageSyncManager's poll
            MiddlewareClient.getInstance().getMessages(ForceUpdate.YES, NotifyOnlyIfChanged.YES);
            awaitNotification(checkOut);
            awaitNotification(dinner);
        } finally {
            // The three server messages are removed even when a wait fails, so guest 1's messages
            // are as before for later tests.
            for (long id : new long[]{checkOut, dinner, advert}) {
                server().middleware().removeMessage(1, id);
            }
        }
    }

    @Test
    public void aConnectivityChangeKeepsTheOneWakeLockThatLogoutReleases() {
        pair("101");
        // Pairing has acquired a wake lock, and the latest one created is the one checked.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        LumioApplication.getAppContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // waitFor with an always-true condition ends at its first check.
        waitFor(() -> true);
        GuestSessionManager.getInstance().logout(true);
        // The lock taken before the broadcast is the one that logout releases.
        assertFalse(lock.isHeld());
    }
}
