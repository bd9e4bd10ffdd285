/*
 * Callbacks through which FacebookManager reports a login that opened a session, or one that ended
 * with an error.
 */
package com.prilenex.ilumio_hospitality.manager;

public interface FacebookListener {

    public void onLoggedIn();

    public void onLoggedOut();
}
