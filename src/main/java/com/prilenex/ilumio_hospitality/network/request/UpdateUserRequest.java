/*
 * Sends updated user details to the authorization API with the session token and email, and posts
 * the outcome as a ConfirmResult. The reply type is BaseResponse, so only its common fields are
 * returned.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.results.ConfirmResult;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.data.UpdateUserData;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class UpdateUserRequest extends AuthorizationRequest<BaseResponse> {

	private UpdateUserData updateUserData;

	public UpdateUserRequest(AuthorizationApi api, UpdateUserData updateUserData) {
		super(api);
		this.updateUserData = updateUserData;
	}

	@Override
	public void call(Callback<BaseResponse> callback) {
		getApi().updateUser(getToken(), getEmail(), updateUserData, callback);
	}

	@Override
	public void notifyError(RetrofitError error) {
		new ConfirmResult(error).post();
	}

	@Override
	public void notifySuccess(BaseResponse data) {
		// Success and failure both post a ConfirmResult, built from either the response or the
		// error.
		new ConfirmResult(data).post();
	}
}
