/*
 * Carries the available booking slots and a timezone string, which Gson fills from
 * "available_slots" and "timezone". Either field stays null when its key is missing from the
 * reply.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.SlotList;

import java.util.List;

public class AvailableSlotsResponse extends BaseResponse {

    @SerializedName("available_slots")
    private List<SlotList> availableSlots;

    @SerializedName("timezone")
    private String timezone;

    public List<SlotList> getAvailableSlots() {
        return availableSlots;
    }

    public String getTimezone() {
        return timezone;
    }
}
