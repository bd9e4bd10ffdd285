/*
 * Sends the user's location to the authorization API using the stored token and email. Both
 * success and failure are posted as a UserAccountInfoResult, so subscribers tell them apart by its
 * content.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.results.UserAccountInfoResult;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.data.LocationData;
import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class UpdateLocationRequest extends AuthorizationRequest<UserAccountResponse> {

    private LocationData locationData;

    public UpdateLocationRequest(AuthorizationApi api, LocationData locData) {
        super(api);
        this.locationData = locData;
    }

    @Override
    public void call(Callback<UserAccountResponse> callback) {
        // Token and email come from the AuthorizationRequest base class, which the server needs to
        // identify the account being updated.
        getApi().updateLocation(getToken(), getEmail(), locationData, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new UserAccountInfoResult(error).post();
    }

    @Override
    public void notifySuccess(UserAccountResponse data) {
        new UserAccountInfoResult(data).post();
    }

}
