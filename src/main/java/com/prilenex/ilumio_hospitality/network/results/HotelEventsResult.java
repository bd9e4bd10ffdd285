/*
 * Carries a HotelEventsResponse or a RetrofitError; hasError in ApiResult also flags a response
 * with a nonzero error code.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.HotelEventsResponse;

import retrofit.RetrofitError;

public class HotelEventsResult extends ApiResult<HotelEventsResponse> {
    public HotelEventsResult(HotelEventsResponse response) {
        super(response);
    }

    public HotelEventsResult(RetrofitError error) {
        super(error);
    }
}
