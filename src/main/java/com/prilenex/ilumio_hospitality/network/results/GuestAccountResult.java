/*
 * Wraps a GuestAccountResponse or a RetrofitError in ApiResult, giving getResponse the
 * GuestAccountResponse type and inheriting hasError.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.GuestAccountResponse;

import retrofit.RetrofitError;

public class GuestAccountResult extends ApiResult<GuestAccountResponse> {
    public GuestAccountResult(GuestAccountResponse response) {
        super(response);
    }

    public GuestAccountResult(RetrofitError error) {
        super(error);
    }
}
