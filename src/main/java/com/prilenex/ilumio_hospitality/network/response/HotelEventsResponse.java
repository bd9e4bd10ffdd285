/*
 * Response whose "result" key holds the scheduled hotel events. The list has no default value, so
 * it stays null when the key is missing.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.ScheduledHotelEventData;

import java.util.List;

public class HotelEventsResponse extends BaseResponse {

    @SerializedName("result")
    private List<ScheduledHotelEventData> scheduledHotelEvents;

    public List<ScheduledHotelEventData> getScheduledHotelEvents() {
        return scheduledHotelEvents;
    }
}
