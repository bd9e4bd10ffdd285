/*
 * Handles a login reply for LoginActivity. A reply with a user gets the typed password attached
 * and starts the session with the remember-me choice, then either fetches the stored guest from
 * the middleware or opens hotel selection. Empty replies and errors hide the progress indicator
 * and report through a posted ResourceIdEvent or a dialog of the server's error messages.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.DialogInterface;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;

import retrofit.RetrofitError;

class LoginResponseCallback extends ResponseCallback<UserAccountResponse> {
    final LoginActivity loginActivity;

    LoginResponseCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(UserAccountResponse response) {
        // A missing body or a missing user is treated as failure; the success paths leave the
        // progress indicator shown.
        if (response != null && response.getUser() != null) {
            response.getUser().setPassword(loginActivity.editTextPassword.getText().toString());
            UserSession.getInstance().login(response.getUser(), loginActivity.checkBoxRememberMe.isChecked());

            // Restoring runs before the check so that getGuestAccount sees the restored guest
            // state.
            GuestSessionManager.getInstance().restoreGuest();
            if (GuestSessionManager.getInstance().getGuestAccount() != null) {
                MiddlewareClient.getInstance().getGuest();
            } else {
                loginActivity.goToSelectHotel();
            }
        } else {
            loginActivity.hideProgress();
            new ResourceIdEvent(R.string.error_occurred).post();
        }
    }

    @Override
    public void onError(RetrofitError error) {
        loginActivity.hideProgress();
        // Retrofit's NETWORK kind means no server reply arrived, so a generic network message is
        // shown without any parsing.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            new ResourceIdEvent(R.string.network_error).post();
        } else {
            try {
                // Each branch inside shows a dialog and returns, so the generic event below is
                // posted only when there is no response or when parsing throws.
                if (error.getResponse() != null) {
                    BaseResponse baseResponse = (BaseResponse) error.getBodyAs(BaseResponse.class);
                    String errorMessages = AppUtils.join(baseResponse.getErrors());
                    // error code -2: confirming the dialog shows the create-account fields
                    if (baseResponse.getErrorCode() == -2) {
                        AppUtils.showConfirmDialog(loginActivity, errorMessages, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginActivity.showCreateAccountFields();
                            }
                        });
                        return;
                    } else {
                        AppUtils.showMessageDialog(loginActivity, errorMessages);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new ResourceIdEvent(R.string.error_occurred).post();
        }
    }
}
