/*
 * Typed result for UserAccountResponse, one of several classes sharing that response type while
 * remaining distinct event classes.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;

import retrofit.RetrofitError;

public class UserAccountInfoResult extends ApiResult<UserAccountResponse> {
    public UserAccountInfoResult(UserAccountResponse response) {
        super(response);
    }

    public UserAccountInfoResult(RetrofitError error) {
        super(error);
    }
}
