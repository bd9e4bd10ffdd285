package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.FlightData;

import java.util.List;

/**
 * Like the airports, the flight list comes in the JSON "result" field.
 */
public class FlightsResponse extends BaseResponse {

    /**
     * Gson fills this from "result" and leaves it null when the field is absent.
     */
    @SerializedName("result")
    private List<FlightData> flights;

    public List<FlightData> getFlights() {
        return flights;
    }
}
