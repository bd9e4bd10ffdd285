/*
 * Wraps the hotel list from the "hotels" key. The constructor stores a supplied list as-is, and
 * getHotels returns that same reference.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;

import java.util.List;

public class HotelsResponse extends BaseResponse {

    @SerializedName("hotels")
    private List<HotelModel> hotels;

    public HotelsResponse(List<HotelModel> hotels) {
        this.hotels = hotels;
    }

    public List<HotelModel> getHotels() {
        return hotels;
    }
}
