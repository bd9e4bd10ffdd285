/*
 * ApiResult bound to ReservationTypesResponse, storing whichever of the response or the
 * RetrofitError its constructor received.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;

import retrofit.RetrofitError;

public class ReservationTypesResult extends ApiResult<ReservationTypesResponse> {
    public ReservationTypesResult(ReservationTypesResponse response) {
        super(response);
    }

    public ReservationTypesResult(RetrofitError error) {
        super(error);
    }
}
