/*
 * Requests a fresh access token from the middleware API as a standalone call and posts a
 * RefreshTokenResult. Unlike the refresh inside MiddlewareRequest.authExpired, it neither stores
 * the token nor retries anything. Subscribers to the result receive the response.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.RefreshTokenResponse;
import com.prilenex.ilumio_hospitality.network.results.RefreshTokenResult;

import retrofit.Callback;
import retrofit.RetrofitError;

public class RefreshTokenRequest extends MiddlewareRequest<RefreshTokenResponse> {

    public RefreshTokenRequest(MiddlewareApi api) {
        super(api);
    }

    @Override
    public void call(Callback<RefreshTokenResponse> callback) {
        // Sends the device MAC with the refresh, like the refresh inside authExpired.
        getApi().refreshToken(LumioApplication.getDeviceMac(), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new RefreshTokenResult(error).post();
    }

    @Override
    public void notifySuccess(RefreshTokenResponse response) {
        // The response is posted as is; nothing here writes its access token to
        // GuestSessionManager.
        new RefreshTokenResult(response).post();
    }
}
