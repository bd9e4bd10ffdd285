/*
 * Wraps a RefreshTokenResponse or a RetrofitError; callers read getResponse only after hasError
 * returns false, since one field stays null.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.RefreshTokenResponse;

import retrofit.RetrofitError;

public class RefreshTokenResult extends ApiResult<RefreshTokenResponse> {
    public RefreshTokenResult(RefreshTokenResponse response) {
        super(response);
    }

    public RefreshTokenResult(RetrofitError error) {
        super(error);
    }
}
