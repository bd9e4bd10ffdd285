/*
 * ApiResult typed to AirportsResponse: one constructor keeps the parsed response, the other keeps
 * the RetrofitError from a failed call.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.AirportsResponse;

import retrofit.RetrofitError;

public class AirportsResult extends ApiResult<AirportsResponse> {
    public AirportsResult(AirportsResponse response) {
        super(response);
    }

    public AirportsResult(RetrofitError error) {
        super(error);
    }
}
