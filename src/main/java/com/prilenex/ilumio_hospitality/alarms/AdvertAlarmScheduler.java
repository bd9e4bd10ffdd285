package com.prilenex.ilumio_hospitality.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.GuestAccount;
import com.prilenex.ilumio_hospitality.model.campaigns.Advert;
import com.prilenex.ilumio_hospitality.receivers.CampaignsAlarmManagerReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Sets the AlarmManager alarms that show campaign adverts. Every alarm is a broadcast to
 * CampaignsAlarmManagerReceiver with the int extra "advert_id" = advert.getExternalId().
 * <p>
 * Kept plain: a SCHEDULED advert gets one alarm for the next occurrence on each of its week days
 * within the coming 7 days (today included when its time is still ahead), at its "HH:mm" time in
 * the device time zone, skipping occurrences before its from date or after its end date. Later
 * weeks are set when the campaign is synced again (every sync start rebuilds the alarms). A
 * LAST_GUEST_DAY advert gets one alarm on the guest's departure day at the advert's time, or at
 * 08:00 when it has none. Alarms use the inexact set(RTC_WAKEUP), so no exact-alarm permission is
 * needed. The request codes are kept in SharedPreferences so cancelAll also clears alarms set by
 * an earlier process.
 */
public class AdvertAlarmScheduler {

    private static final String TAG = AppUtils.tagFor(AdvertAlarmScheduler.class);
    private static final String PREFS_NAME = "advert_alarms";
    private static final String KEY_REQUEST_CODES = "request_codes";
    private static final String EXTRA_ADVERT_ID = "advert_id";
    /**
     * Hour used for departure adverts that have no time of their own.
     */
    private static final int DEFAULT_DEPARTURE_HOUR = 8;

    private final Context context;
    private final AlarmManager alarmManager;

    public AdvertAlarmScheduler(Context context) {
        // The application context is kept, so the scheduler holds no activity.
        this.context = context.getApplicationContext();
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Cancels every alarm this scheduler has set.
     */
    public void cancelAll() {
        Set<String> codes = getRequestCodes();
        for (String code : codes) {
            // The advert id extra does not matter for matching, because PendingIntent matching
            // ignores extras. An id of 0 still finds the alarm set with the real id.
            PendingIntent pendingIntent = createPendingIntent(Integer.parseInt(code), 0);
            alarmManager.cancel(pendingIntent);
            // The PendingIntent itself is cancelled as well as the alarm.
            pendingIntent.cancel();
        }
        saveRequestCodes(new HashSet<String>());
    }

    /**
     * For EventType.SCHEDULED adverts; see the class comment for which alarms are set.
     */
    public void scheduleAdvert(Advert advert) {
        try {
            int[] time = advert.getTime();
            List<Integer> days = advert.getDays();
            // When there is a time, days must not be null. Otherwise contains throws, and the
            // catch below logs it and skips the advert.
            if (time == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // i runs from 0 (today) to 6, so each week day is met exactly once.
            for (int i = 0; i < 7; i++) {
                Calendar occurrence = Calendar.getInstance();
                occurrence.add(Calendar.DATE, i);
                // time holds the hour, then the minute. For example, 14 and 30 give 14:30:00.000.
                setTime(occurrence, time[0], time[1]);
                // Calendar counts Sunday as 1; advert days count Sunday as 0.
                int weekDay = occurrence.get(Calendar.DAY_OF_WEEK) - 1;
                if (days.contains(weekDay) && occurrence.getTimeInMillis() > now && isInRange(advert, occurrence.getTimeInMillis())) {
                    // Request codes per advert are externalId * 8 + slot, with slots 0..6 for week
                    // days and 7 for departure. For example, advert 12 on Tuesday (2) gets code
                    // 98.
                    setAlarm(advert.getExternalId() * 8 + weekDay, occurrence.getTimeInMillis(), advert.getExternalId());
                }
            }
        } catch (RuntimeException e) {
            // A malformed time or day name in the advert only skips this advert.
            Log.w(TAG, "Advert " + advert.getExternalId() + " not scheduled", e);
        }
    }

    /**
     * For EventType.LAST_GUEST_DAY adverts: one alarm on the departure day ("yyyy-MM-dd", any
     * time part ignored) of the paired guest; nothing when it is unknown or already past.
     */
    public void scheduleDeparture(Advert advert) {
        GuestAccount account = GuestSessionManager.getInstance().getGuestAccount();
        if (account == null || account.getGuest() == null || account.getGuest().getDepartureDate() == null) {
            return;
        }
        String departureDate = account.getGuest().getDepartureDate();
        try {
            Calendar occurrence = Calendar.getInstance();
            // Only the first 10 characters, the yyyy-MM-dd part, are parsed. Locale.US keeps the
            // parsing the same whatever the device locale.
            occurrence.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(departureDate.length() > 10 ? departureDate.substring(0, 10) : departureDate));
            int[] time = advert.getTime();
            if (time != null) {
                setTime(occurrence, time[0], time[1]);
            } else {
                setTime(occurrence, DEFAULT_DEPARTURE_HOUR, 0);
            }
            if (occurrence.getTimeInMillis() > System.currentTimeMillis() && isInRange(advert, occurrence.getTimeInMillis())) {
                // Slot 7 keeps the departure alarm apart from the advert's week day codes 0..6.
                setAlarm(advert.getExternalId() * 8 + 7, occurrence.getTimeInMillis(), advert.getExternalId());
            }
        } catch (ParseException | RuntimeException e) {
            Log.w(TAG, "Departure advert " + advert.getExternalId() + " not scheduled", e);
        }
    }

    /**
     * Seconds and milliseconds are zeroed, so scheduling the same advert again gives the same
     * trigger time.
     */
    private static void setTime(Calendar calendar, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * A missing from or end date leaves that side open.
     */
    private static boolean isInRange(Advert advert, long millis) {
        // Both bounds are inclusive.
        return (advert.getFromDate() == null || millis >= advert.getFromDate().getMillis())
                && (advert.getEndDate() == null || millis <= advert.getEndDate().getMillis());
    }

    private void setAlarm(int requestCode, long triggerAtMillis, int advertId) {
        // An equal PendingIntent replaces an earlier alarm, so scheduling again with the same code
        // does not stack alarms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, createPendingIntent(requestCode, advertId));
        Set<String> codes = getRequestCodes();
        // The stored set is read, extended and written back for each alarm, so codes from earlier
        // calls are kept.
        codes.add(String.valueOf(requestCode));
        saveRequestCodes(codes);
    }

    private PendingIntent createPendingIntent(int requestCode, int advertId) {
        Intent intent = new Intent(context, CampaignsAlarmManagerReceiver.class);
        intent.putExtra(EXTRA_ADVERT_ID, advertId);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with this code take the new advert
        // id extra.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Set<String> getRequestCodes() {
        // Copied because the set returned by getStringSet must not be modified.
        return new HashSet<>(getPreferences().getStringSet(KEY_REQUEST_CODES, new HashSet<String>()));
    }

    private void saveRequestCodes(Set<String> codes) {
        getPreferences().edit().putStringSet(KEY_REQUEST_CODES, codes).apply();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
