/*
 * Typed ApiResult for FlightsResponse; exactly one of response or error is set, depending on which
 * constructor ran.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.FlightsResponse;

import retrofit.RetrofitError;

public class FlightsResult extends ApiResult<FlightsResponse> {
    public FlightsResult(FlightsResponse response) {
        super(response);
    }

    public FlightsResult(RetrofitError error) {
        super(error);
    }

}
