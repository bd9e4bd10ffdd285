/*
 * Places a HotelEventData in time with Joda start and end instants. Its natural ordering compares
 * start instants only, so sorting a list puts the earliest-starting event first.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ScheduledHotelEventData implements Comparable<ScheduledHotelEventData> {

    @SerializedName("hotel_event")
    private HotelEventData event;

    @SerializedName("start_time")
    private DateTime startDate;

    @SerializedName("end_time")
    private DateTime endDate;

    public DateTime getEndDate() {
        return endDate;
    }

    public HotelEventData getEvent() {
        return event;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    @Override
    public int compareTo(ScheduledHotelEventData another) {
        // Delegates to DateTime.compareTo, which compares instants, so the end time never affects
        // the order.
        return startDate.compareTo(another.startDate);
    }
}
