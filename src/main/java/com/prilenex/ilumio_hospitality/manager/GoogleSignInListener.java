/*
 * Notified by GoogleSignInManager when its client connects after signIn.
 */
package com.prilenex.ilumio_hospitality.manager;

public interface GoogleSignInListener {

    public void onSignedIn();
}
