package com.prilenex.ilumio_hospitality.network.response.hotelbar;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.hotelbar.HotelBar;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

/**
 * Wraps the hotel bar read from the JSON "hotel_bar" field.
 */
public class HotelBarResponse extends BaseResponse {

    /**
     * Gson fills this from "hotel_bar" and leaves it null when absent.
     */
    @SerializedName("hotel_bar")
    private HotelBar hotelBar;

    public HotelBar getHotelBar() {
        return hotelBar;
    }
}
