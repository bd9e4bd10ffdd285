/*
 * Fetches one airport's departures or arrivals through the authorization API without caching, and
 * posts a FlightsResult holding either the response or the error.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.model.enums.FlightsType;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.response.FlightsResponse;
import com.prilenex.ilumio_hospitality.network.results.FlightsResult;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Loads the departures or arrivals of one airport; the type goes into the path as "departures"
 * or "arrivals".
 */
public class GetFlightsRequest extends AuthorizationRequest<FlightsResponse> {

    private String airportCode;
    /**
     * Both fields are set only at construction, and a null type fails in call when its name is
     * read.
     */
    private FlightsType type;

    public GetFlightsRequest(AuthorizationApi api, String airportCode, FlightsType type) {
        super(api);
        this.airportCode = airportCode;
        this.type = type;
    }

    @Override
    public void call(Callback<FlightsResponse> callback) {
        getApi().getFlights(airportCode, type.name().toLowerCase(Locale.US), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new FlightsResult(error).post();
    }

    @Override
    public void notifySuccess(FlightsResponse response) {
        new FlightsResult(response).post();
    }
}
