/*
 * Signs the current user out through the authorization API, sending the inherited token and email.
 * It posts a StatusResult holding either the response or the Retrofit error.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.results.StatusResult;

import retrofit.Callback;
import retrofit.RetrofitError;

public class LogoutRequest extends AuthorizationRequest<BaseResponse> {

    public LogoutRequest(AuthorizationApi api) {
        super(api);
    }

    @Override
    public void call(Callback<BaseResponse> callback) {
        // The token and email are read when the call runs, not stored at construction.
        getApi().signOut(getToken(),getEmail(), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new StatusResult(error).post();
    }

    @Override
    public void notifySuccess(BaseResponse response) {
        new StatusResult(response).post();
    }
}
