/*
 * Receives the profile loaded by FacebookManager.fetchProfile, or null when no user came back.
 */
package com.prilenex.ilumio_hospitality.manager;

public interface FacebookProfileCallback {
    public void onProfileLoaded(FacebookUser user);
}
