/*
 * The formatters are static and built once; the device-locale ones take the locale current when
 * the class loads, while the US ones keep a fixed layout and digits. The helpers build durations,
 * day keys and same-day checks in the default time zone.
 */
package com.prilenex.ilumio_hospitality.manager;

import org.joda.time.DateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date and time texts the screens show and the formats the servers send.
 */
public class DateFormats {

    public static final DateFormat euDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    public static final DateFormat secondsTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormat US_DATE_TIME_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);

    public static CharSequence formatWeekday(Date date) {
        // A new formatter on each call; in English this gives e.g. "Fri 12.12".
        return new SimpleDateFormat("EEE d.MM", Locale.getDefault()).format(date);
    }

    public static String formatTimeMillis(long millis) {
        return timeFormat.format(new Date(millis));
    }

    /**
     * For example 45 gives "45 min" and 90 gives "1 h 30 min".
     */
    public static String formatMinutes(int minutes) {
        if (minutes < 60) {
            return minutes + " min";
        }
        // Integer division gives whole hours: 120 gives "2 h", 125 gives "2 h 5 min".
        return minutes % 60 == 0 ? minutes / 60 + " h" : minutes / 60 + " h " + minutes % 60 + " min";
    }

    /**
     * One key per calendar day, e.g. 20261212 for any time of 12 December 2026.
     */
    public static long toDateKey(DateTime dateTime) {
        // Month times 100 plus a day of at most 31 never overlaps, and the keys sort in date
        // order.
        return dateTime.getYear() * 10000L + dateTime.getMonthOfYear() * 100 + dateTime.getDayOfMonth();
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Both calendars use the default time zone, so the same two instants can be one day in one
        // zone and two in another.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
