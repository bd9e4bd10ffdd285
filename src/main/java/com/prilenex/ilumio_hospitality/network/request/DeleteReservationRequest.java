/*
 * Passes the id to MiddlewareApi.deleteReservation and posts a CommonResult, built from the
 * response on success or from the RetrofitError on failure.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.results.CommonResult;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Cancels one of the guest's reservations.
 */
public class DeleteReservationRequest extends MiddlewareRequest<BaseResponse> {

    private Long reservationId;

    public DeleteReservationRequest(MiddlewareApi api, Long reservationId) {
        super(api);
        this.reservationId = reservationId;
    }

    @Override
    public void call(Callback<BaseResponse> callback) {
        // The boxed id goes to the API unchanged.
        getApi().deleteReservation(reservationId, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        // Posts a CommonResult rather than the BaseResult that message deletion posts, so each
        // reaches only its own subscribers.
        new CommonResult(error).post();
    }

    @Override
    public void notifySuccess(BaseResponse response) {
        new CommonResult(response).post();
    }
}
