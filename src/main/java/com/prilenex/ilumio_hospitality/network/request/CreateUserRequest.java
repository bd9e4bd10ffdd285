/*
 * Sends the registration data through AuthorizationApi.createUser and posts both outcomes as a
 * UserAccountResult, built from the response or from the RetrofitError.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.data.CreateUserData;
import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;
import com.prilenex.ilumio_hospitality.network.results.UserAccountResult;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Registers a new account; the answer carries the created, signed-in user.
 */
public class CreateUserRequest extends AuthorizationRequest<UserAccountResponse> {

    private CreateUserData data;

    public CreateUserRequest(AuthorizationApi api, CreateUserData data) {
        super(api);
        this.data = data;
    }

    @Override
    public void call(Callback<UserAccountResponse> callback) {
        // Sends only the registration data; the session's token and email are not read.
        getApi().createUser(data, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        // Errors and successes post the same result type, so one subscriber sees either outcome.
        new UserAccountResult(error).post();
    }

    @Override
    public void notifySuccess(UserAccountResponse response) {
        new UserAccountResult(response).post();
    }
}
