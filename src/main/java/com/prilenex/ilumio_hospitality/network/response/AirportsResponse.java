/*
 * Gson response holding the airport list, read from the JSON key "result" on top of the error
 * fields inherited from BaseResponse.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.AirportModel;

import java.util.List;

public class AirportsResponse extends BaseResponse {

    @SerializedName("result")
    private List<AirportModel> airports;

    /**
     * Stores the given list as-is; getAirports returns that same reference, or null if null was
     * passed.
     */
    public AirportsResponse(List<AirportModel> airports) {
        this.airports = airports;
    }

    public List<AirportModel> getAirports() {
        return airports;
    }
}
