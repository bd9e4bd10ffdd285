/*
 * Signs in through an external identity provider by sending the provider's name and its access
 * token to the authorization API's signUpWithProvider endpoint. The outcome is posted as a
 * UserAccountUpdateResult with post, not as the sticky UserAccountLoadResult that the password
 * login uses.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.model.enums.ProviderType;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;
import com.prilenex.ilumio_hospitality.network.results.UserAccountUpdateResult;

import retrofit.Callback;
import retrofit.RetrofitError;

public class LoginWithProviderRequest extends AuthorizationRequest<UserAccountResponse> {

    private ProviderType providerType;
    private String accessToken;

    public LoginWithProviderRequest(AuthorizationApi api, ProviderType providerType, String accessToken) {
        super(api);

        this.providerType = providerType;
        this.accessToken = accessToken;
    }

    @Override
    public void call(Callback<UserAccountResponse> callback) {
        // providerType must be non-null, because its name is read here when the call is made.
        getApi().signUpWithProvider(providerType.getName(), accessToken, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new UserAccountUpdateResult(error).post();
    }

    @Override
    public void notifySuccess(UserAccountResponse response) {
        new UserAccountUpdateResult(response).post();
    }
}
