/*
 * Carries a UserAccountResponse or a RetrofitError into ApiResult; it shares its response type
 * with the other user account result classes.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;

import retrofit.RetrofitError;

public class UserAccountLoadResult extends ApiResult<UserAccountResponse> {
    public UserAccountLoadResult(UserAccountResponse response) {
        super(response);
    }

    public UserAccountLoadResult(RetrofitError error) {
        super(error);
    }
}
