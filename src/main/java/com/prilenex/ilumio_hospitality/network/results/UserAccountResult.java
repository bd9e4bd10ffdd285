/*
 * ApiResult bound to UserAccountResponse, keeping either the parsed account response or the
 * RetrofitError from a failed call.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;

import retrofit.RetrofitError;

public class UserAccountResult extends ApiResult<UserAccountResponse> {
    public UserAccountResult(UserAccountResponse response) {
        super(response);
    }

    public UserAccountResult(RetrofitError error) {
        super(error);
    }
}
