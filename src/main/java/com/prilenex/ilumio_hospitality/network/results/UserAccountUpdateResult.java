/*
 * Wraps a UserAccountResponse or a RetrofitError; hasError is true for a transport failure or a
 * response with a nonzero error code.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;

import retrofit.RetrofitError;

public class UserAccountUpdateResult extends ApiResult<UserAccountResponse> {
    public UserAccountUpdateResult(UserAccountResponse response) {
        super(response);
    }

    public UserAccountUpdateResult(RetrofitError error) {
        super(error);
    }
}
