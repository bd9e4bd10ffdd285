/*
 * Tests campaign sync for a paired guest against the test server: which adverts are stored, which
 * alarms are scheduled for them, and what firing an alarm does. Pairing starts the sync, and the
 * tests wait until adverts are stored; sync fetches the campaign again on demand. Alarms are found
 * by the advert_id extra of their pending intents and fired by sending that intent and idling the
 * main looper, after which notifications and stored messages are checked. The schedule test swaps
 * the server's adverts for built ones and restores the seed in a finally block, so the seed is
 * back even when the sync fails.
 */
package com.prilenex.ilumio_hospitality.network;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.MessageActivity;
import com.prilenex.ilumio_hospitality.activities.ReservationCalendarActivity;
import com.prilenex.ilumio_hospitality.activities.SurveyActivity;
import com.prilenex.ilumio_hospitality.database.adverts.AdvertRepository;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.campaigns.Advert;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.results.campaigns.CampaignResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CampaignSyncManagerTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadows of the application's own alarm and notification services, so they see what the app
     * schedules and posts.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    private final BusRecorder bus = new BusRecorder();

    /** Pairs with room 101 (Anna Kowalska, leaving in 3 days) as PairDeviceActivity does; the campaign sync starts. */
    private void pair() {
        pair("101");
        // Pairing gives no result to await here, so the test waits until at least one advert is
        // stored.
        waitFor(() -> !adverts().isEmpty());
    }

    private static List<Integer> adverts() {
        List<Integer> ids = new ArrayList<>();
        // Ids come in the order the query returns them, with no sort, which the list comparisons
        // below depend on.
        for (Advert advert : new Select().from(Advert.class).<Advert>execute()) {
            ids.add(advert.getExternalId());
        }
        return ids;
    }

    /** Fetches the campaign as the 60 s task does. */
    private void sync() {
        // Cleared first so the await waits for this fetch's result rather than an earlier one.
        bus.events.clear();
        MiddlewareClient.getInstance().getCampaigns();
        bus.await(CampaignResult.class);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarmsOf(int advertId) {
        List<ShadowAlarmManager.ScheduledAlarm> list = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // -1 as default keeps alarms without an advert_id from matching.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("advert_id", -1) == advertId) {
                list.add(alarm);
            }
        }
        return list;
    }

    /** The advert's alarms as local "yyyy-MM-ddTHH:mm", in order. */
    private List<String> alarms(int advertId) {
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmsOf(advertId)) {
            // LocalDateTime.toString drops seconds when they and the nanos are zero, so an alarm
            // at 10:00:00.000 reads "…T10:00".
            times.add(Instant.ofEpochMilli(alarm.getTriggerAtMs()).atZone(ZoneId.systemDefault()).toLocalDateTime().toString());
        }
        // ISO strings of the same form sort in time order, so natural sorting lists the alarms
        // chronologically.
        times.sort(null);
        return times;
    }

    /** Lets the advert's first alarm go off. */
    private void fire(int advertId) throws Exception {
        // The first alarm in the alarm manager's list is taken; an advert with none throws
        // IndexOutOfBoundsException.
        alarmsOf(advertId).get(0).operation.send();
        // Idles the main looper so whatever the sent intent posted there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String weekDay(LocalDate day) {
        // Locale.US gives English names such as "Monday" whatever the device language, as written
        // into the action strings below.
        return day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    /** An advert as the middleware sends it, shown from the start of day from to the end of day to. */
    private static JsonObject advert(int id, String event, String action, LocalDate from, LocalDate to) {
        JsonObject message = new JsonObject();
        // Message ids are the advert id times ten, so advert 31 carries message 310.
        message.addProperty("id", id * 10);
        message.addProperty("title_en", "Advert " + id);
        message.addProperty("message_en", "Text " + id);
        message.add("actions", new JsonArray());
        JsonObject advert = new JsonObject();
        advert.addProperty("id", id);
        advert.addProperty("event", event);
        advert.addProperty("action", action);
        // Both ends carry the local zone's offset: from is 00:00 of the from day and to is 23:59
        // of the to day.
        advert.addProperty("from_time", from.atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime().toString());
        advert.addProperty("to_time", to.atTime(23, 59).atZone(ZoneId.systemDefault()).toOffsetDateTime().toString());
        advert.add("message", message);
        return advert;
    }

    @Test
    public void pairedGuestsAdvertComesAsANotificationWhoseActionsOpenTheReservationAndTheSurvey() throws Exception {
        pair();
        // The seeded campaign holds adverts 21 and 22.
        assertEquals(Arrays.asList(21, 22), adverts());
        Advert advert = AdvertRepository.getInstance().findAdvert(22);
        // The message of advert 22 lists that advert as its only one.
        assertEquals(Arrays.asList(advert), advert.getMessage().adverts());
        fire(22);
        waitFor(() -> notifications.getNotification(22) != null);
        Notification notification = notifications.getNotification(22);
        // Inflating the notification's custom view lets its texts be read as the guest sees them.
        View content = notification.contentView.apply(context, null);
        assertEquals("Before you go", text(content, R.id.notification_message_title));
        assertEquals("Relax with a massage on your last day.", text(content, R.id.notification_message_text));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        assertEquals("Before you go", text(message.getWindow().getDecorView(), R.id.message_subject));
        ViewGroup actions = (ViewGroup) message.findViewById(R.id.actions_layout);
        assertEquals(2, actions.getChildCount());
        // The first action opens the reservation calendar of the massage type, known by its
        // toolbar title once loaded.
        actions.getChildAt(0).performClick();
        Intent reservation = shadowOf(message).getNextStartedActivity();
        ReservationCalendarActivity calendar = Robolectric.buildActivity(ReservationCalendarActivity.class, reservation).setup().get();
        TextView title = (TextView) calendar.findViewById(R.id.toolbar_title);
        waitFor(() -> "Classic massage".equals(title.getText().toString()));

        // The second action starts the survey for a result, with survey id 2.
        actions.getChildAt(1).performClick();
        Intent survey = shadowOf(message).getNextStartedActivityForResult().intent;
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(2, survey.getLongExtra("EXTRA_SURVEY_ID", 0));
    }

    @Test
    public void advertsGetAlarmsOnTheirWeekDaysAtTheirTimeWithinTheirDatesAndOnTheDepartureDay() {
        pair();
        new Delete().from(Advert.class).execute();
        sync();
        assertTrue("an unchanged campaign is not stored again", adverts().isEmpty());

        // Days from the day after tomorrow on are ahead whatever the hour; today at 00:00 is past.
        LocalDate today = LocalDate.now();
        // day is two days ahead, so its alarms fall in the future at any hour the test runs.
        LocalDate day = today.plusDays(2);
        JsonArray adverts = new JsonArray();
        // Advert 31 runs at 00:00 on today's weekday from today to today + 6; today is the only
        // such day in that range and its 00:00 has passed, so no alarm is expected.
        adverts.add(advert(31, "SCHEDULED", "00:00;" + weekDay(today), today, today.plusDays(6)));
        // Advert 32 lists no weekdays, so it runs every day from day to day + 1 at 10:00: two
        // alarms.
        adverts.add(advert(32, "SCHEDULED", "10:00", day, day.plusDays(1)));
        // Advert 33 runs at 18:30 on the weekdays of day + 1 and day + 3 across the nine days from
        // day - 1 to day + 7; each weekday comes once there, so two alarms.
        adverts.add(advert(33, "SCHEDULED", "18:30;" + weekDay(day.plusDays(1)) + ";" + weekDay(day.plusDays(3)), day.minusDays(1), day.plusDays(7)));
        // Advert 34 is LAST_GUEST_DAY, and the departure day within its range gets a single 09:00
        // alarm.
        adverts.add(advert(34, "LAST_GUEST_DAY", "09:00", today.minusDays(1), today.plusDays(7)));
        // replaceAdverts returns the seeded adverts so they can be put back.
        JsonArray seed = server().middleware().replaceAdverts(adverts);
        try {
            sync();
        } finally {
            server().middleware().replaceAdverts(seed);
        }
        assertEquals(Arrays.asList(31, 32, 33, 34), adverts());
        assertEquals(Arrays.asList(), alarms(31));
        assertEquals(Arrays.asList(day + "T10:00", day.plusDays(1) + "T10:00"), alarms(32));
        assertEquals(Arrays.asList(day.plusDays(1) + "T18:30", day.plusDays(3) + "T18:30"), alarms(33));
        String departure = GuestSessionManager.getInstance().getGuestAccount().getGuest().getDepartureDate();
        assertEquals(Arrays.asList(departure + "T09:00"), alarms(34));
        // Advert 21, gone from the replaced campaign, is left with no alarm.
        assertEquals(Arrays.asList(), alarms(21));
    }

    @Test
    public void anAdvertIsNotShownWhenItsSurveysAreAllAnsweredOrTheGuestHasLeft() throws Exception {
        pair();
        // Survey 1 is marked filled, so advert 21's survey counts as answered.
        GuestSessionManager.getInstance().getGuestAccount().getGuest().getFilledSurveys().add(1L);
        fire(21);
        MessageModel message = MessageRepository.getInstance().getByServerId(21L);
        // The message is still stored, with the guest's name put into its body, but it is marked
        // read and inactive, so it is not shown.
        assertEquals("Dear Anna Kowalska, please tell us about your stay.", message.getBody());
        assertTrue(message.isRead());
        assertFalse(message.isActive());

        // After logging out, firing advert 22 stores no message, and no notification is posted for
        // either advert.
        GuestSessionManager.getInstance().logout(true);
        fire(22);
        assertNull(MessageRepository.getInstance().getByServerId(22L));
        assertEquals(0, notifications.size());
    }
}
