/*
 * Holds one bookable time slot read from JSON: a day string, "HH:mm" start and end strings, and a
 * resource id. The first call to getStartDate or getEndDate turns its time into a Joda DateTime on
 * the slot's day and caches it. isTimeInSlot compares a moment against both values.
 * setServerTimezone sets a static zone shared by all slots, so it only affects values that are not
 * cached yet.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ServerSlotModel extends Model implements Serializable {

    /**
     * Shared by all instances; it parses the "yyyy-MM-dd" day in the device default zone, so
     * slotDate is local midnight of that day.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null until setServerTimezone runs; the getters read it only when the time is not "00:00".
     */
    private static TimeZone timeZone;

    @SerializedName("date")
    private String date;
    @SerializedName("end")
    private String end;
    private DateTime    endDate;
    @SerializedName("reservation_resource_id")
    private Long   reservationResourceId;
    private Date   slotDate;
    @SerializedName("start")
    private String start;
    private DateTime    startDate;

    public static void setServerTimezone(String serverTimezone) {
        // Builds an id such as "GMT" + "+02:00" = "GMT+02:00"; TimeZone.getTimeZone returns GMT
        // for an id it cannot parse.
        timeZone = TimeZone.getTimeZone("GMT" + serverTimezone);
    }

    public String getDate() {
        return date;
    }

    public String getEnd() {
        return end;
    }

    public DateTime getEndDate() {
        if (endDate == null) {
            // Starts from the slot day's local midnight; year and month are read here, before any
            // zone change, and written back after truncation.
            endDate = new DateTime(getSlotDate());

            // "17:30" splits into ["17","30"]; a value without a colon fails on index 1, and
            // non-numeric parts throw NumberFormatException.
            final String endValues[] = end.split(":");
            final int year = endDate.getYear();
            final int month = endDate.getMonthOfYear();
            // "00:00" skips the zone switch, so that end stays at the slot day's midnight in the
            // device zone.
            if (!end.equals("00:00")) {
                endDate = endDate.withZone(DateTimeZone.forTimeZone(timeZone));
            }
            endDate = endDate.withTimeAtStartOfDay();
            endDate = endDate.withYear(year);
            endDate = endDate.withMonthOfYear(month);

            endDate = endDate.withHourOfDay(Integer.valueOf(endValues[0]));
            endDate = endDate.withMinuteOfHour(Integer.valueOf(endValues[1]));
        }
        return endDate;
    }

    public Long getReservationResourceId() {
        return reservationResourceId;
    }

    public Date getSlotDate() {
        if (slotDate == null) {
            try {
                // On a parse error slotDate stays null and the next call parses again; new
                // DateTime(null) in the getters then means the current time.
                slotDate = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return slotDate;
    }

    public String getStart() {
        return start;
    }

    public DateTime getStartDate() {
        if (startDate == null) {
            startDate = new DateTime(getSlotDate());

            final String startValues[] = start.split(":");
            final int year = startDate.getYear();
            final int month = startDate.getMonthOfYear();
            if (!start.equals("00:00")) {
                startDate = startDate.withZone(DateTimeZone.forTimeZone(timeZone));
            }
            startDate = startDate.withTimeAtStartOfDay();
            startDate = startDate.withYear(year);
            startDate = startDate.withMonthOfYear(month);
            startDate = startDate.withHourOfDay(Integer.valueOf(startValues[0]));
            startDate = startDate.withMinuteOfHour(Integer.valueOf(startValues[1]));
        }

        return startDate;
    }

    /**
     * True when the time's millis match the start's, or when both comparisons against start and
     * end hold.
     */
    public boolean isTimeInSlot(DateTime time) {
        // Half-open range: with start 10:00 and end 11:00, 10:00 and 10:59 match but 11:00 does
        // not.
        return time.getMillis() == getStartDate().getMillis() || (time.isAfter(getStartDate()) && time.isBefore(getEndDate()));
    }
}
