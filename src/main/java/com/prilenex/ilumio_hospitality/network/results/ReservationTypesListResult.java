/*
 * Carries a ReservationTypesResponse or a RetrofitError, sharing its response type with
 * ReservationTypesResult but existing as a separate event class.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;

import retrofit.RetrofitError;

public class ReservationTypesListResult extends ApiResult<ReservationTypesResponse> {
    public ReservationTypesListResult(ReservationTypesResponse response) {
        super(response);
    }

    public ReservationTypesListResult(RetrofitError error) {
        super(error);
    }
}
