/*
 * Sends a password-reminder payload to the authorization API and posts a SimpleResult holding the
 * server response or the Retrofit error. The RemindPasswordData is taken at construction and
 * passed unchanged to remindPassword when call runs. No token or email is added.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.data.RemindPasswordData;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.results.SimpleResult;

import retrofit.Callback;
import retrofit.RetrofitError;

public class RemindPasswordRequest extends AuthorizationRequest<BaseResponse> {

    private RemindPasswordData remindPasswordData;

    /**
     * Uses the one-argument super constructor, taking no force-update or notify option.
     */
    public RemindPasswordRequest(AuthorizationApi api, RemindPasswordData remindPasswordData) {
        super(api);
        this.remindPasswordData = remindPasswordData;

    }

    @Override
    public void call(Callback<BaseResponse> callback) {
        getApi().remindPassword(remindPasswordData, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new SimpleResult(error).post();
    }

    @Override
    public void notifySuccess(BaseResponse response) {
        new SimpleResult(response).post();
    }
}
