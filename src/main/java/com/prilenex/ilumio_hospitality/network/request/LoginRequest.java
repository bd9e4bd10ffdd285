/*
 * Signs in with an email and password through the authorization API. It reports the account
 * response or error as a UserAccountLoadResult. Unlike most requests here, both outcomes are
 * posted with postSticky.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;
import com.prilenex.ilumio_hospitality.network.results.UserAccountLoadResult;

import retrofit.Callback;
import retrofit.RetrofitError;

public class LoginRequest extends AuthorizationRequest<UserAccountResponse> {

    /**
     * The credentials are kept only to build the sign-in call; no caching is set up for this
     * request.
     */
    private String email;
    private String password;

    public LoginRequest(AuthorizationApi api, String email, String password) {
        super(api);

        this.email = email;
        this.password = password;
    }

    @Override
    public void call(Callback<UserAccountResponse> callback) {
        getApi().signIn(email, password, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {

        new UserAccountLoadResult(error).postSticky();
    }

    @Override
    public void notifySuccess(UserAccountResponse response) {
        new UserAccountLoadResult(response).postSticky();
    }
}
