/*
 * Receives the account that GoogleSignInManager.fetchProfile builds, which happens only while its
 * client is connected.
 */
package com.prilenex.ilumio_hospitality.manager;

public interface GoogleProfileCallback {

    public void onProfileFetched(GoogleAccount account);
}
