/*
 * ApiResult bound to GuestsAccountsResponse: one constructor stores the parsed response, the other
 * the RetrofitError from a failed request.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.GuestsAccountsResponse;

import retrofit.RetrofitError;

public class GuestsAccountsResult extends ApiResult<GuestsAccountsResponse> {
    public GuestsAccountsResult(GuestsAccountsResponse response) {
        super(response);
    }

    public GuestsAccountsResult(RetrofitError error) {
        super(error);
    }
}
