package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

import org.a.a.b_2;

/**
 * Events sort by start time, so the start time must be non-null on both sides or compareTo throws.
 */
public class ScheduledHotelEventData implements Comparable<ScheduledHotelEventData> {

    @SerializedName("hotel_event")
    private HotelEventData event;

    @SerializedName("start_time")
    private b_2 startDate;

    @SerializedName("end_time")
    private b_2 endDate;

    public b_2 getEndDate() {
        return endDate;
    }

    public HotelEventData getEvent() {
        return event;
    }

    public b_2 getStartDate() {
        return startDate;
    }

    @Override
    public int compareTo(ScheduledHotelEventData another) {
        // Orders by start time only; two events starting together compare as equal whatever their
        // content.
        return startDate.b(another.startDate);
    }
}
