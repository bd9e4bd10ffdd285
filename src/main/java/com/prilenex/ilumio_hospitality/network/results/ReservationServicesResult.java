/*
 * ApiResult typed to ReservationServicesResponse: success stores the response, failure stores the
 * RetrofitError, and hasError inspects both in the same way for every subclass.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.ReservationServicesResponse;

import retrofit.RetrofitError;

public class ReservationServicesResult extends ApiResult<ReservationServicesResponse> {
    public ReservationServicesResult(ReservationServicesResponse response) {
        super(response);
    }

    public ReservationServicesResult(RetrofitError error) {
        super(error);
    }
}
