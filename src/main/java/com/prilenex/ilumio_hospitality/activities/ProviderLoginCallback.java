/*
 * Handles the reply to a provider-based sign-in. It flags the returned user as a provider account
 * before the shared success handling runs, then logs out of Facebook if still logged in.
 */
package com.prilenex.ilumio_hospitality.activities;

import com.prilenex.ilumio_hospitality.manager.FacebookManager;
import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;

class ProviderLoginCallback extends LoginResponseCallback {
    final LoginActivity loginActivity;

    ProviderLoginCallback(LoginActivity loginActivity) {
        super(loginActivity);
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(UserAccountResponse response) {
        if (response != null && response.getUser() != null) {
            response.getUser().setIsProviderAccount(true);
        }
        super.onSuccess(response);
        if (FacebookManager.getInstance().isLoggedIn()) {
            FacebookManager.getInstance().logout();
        }
    }
}
