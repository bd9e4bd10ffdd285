/*
 * Drives Google sign-in through one shared GoogleApiClient with the Plus API. signIn shows a
 * progress dialog and either connects or, when an earlier failure can be resolved, launches its
 * resolution activity. The hosting activity forwards that activity's result to onActivityResult,
 * which reconnects on RESULT_OK. The client's callbacks close the loop: onConnected dismisses the
 * dialog and notifies the listener, while onConnectionFailed stores resolvable failures and
 * resolves them during an attempt. fetchProfile and signOut act only on a connected client.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.prilenex.ilumio_hospitality.R;

public class GoogleSignInManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static volatile GoogleSignInManager instance = null;
    private Activity activity;
    private GoogleApiClient apiClient;
    private GoogleSignInListener listener;
    private GoogleProfileCallback profileCallback;
    /**
     * The last failure that has a resolution; it is kept until onConnected clears it, so the next
     * signIn resolves it instead of connecting.
     */
    private ConnectionResult connectionResult;
    private ProgressDialog progressDialog;
    /**
     * True while a sign-in attempt may launch a resolution. startResolution resets it, so a
     * failure reported while the resolution screen is open does not launch a second one.
     */
    private boolean signingIn;

    public static GoogleSignInManager getInstance() {
        if (instance == null) {
            synchronized (GoogleSignInManager.class) {
                if (instance == null) {
                    instance = new GoogleSignInManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * requestCode is not checked, so any result forwarded here counts as the resolution outcome.
     * RESULT_OK sets signingIn again before connecting, so a further resolvable failure starts
     * another resolution. Any other result, such as a cancel, only dismisses the dialog.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (responseCode == Activity.RESULT_OK) {
            signingIn = true;
            apiClient.connect();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses request code 1. If the intent cannot be sent, a plain connect is tried, which reports
     * back through onConnected or onConnectionFailed.
     */
    private void startResolution() {
        try {
            signingIn = false;
            connectionResult.startResolutionForResult(activity, 1);
        } catch (IntentSender.SendIntentException e) {
            apiClient.connect();
        }
    }

    /**
     * A new dialog is made from the given activity on each call, but the client is built only
     * once, with the first activity, and reused afterwards.
     */
    public void signIn(Activity activity, GoogleSignInListener listener) {
        this.activity = activity;
        this.listener = listener;

        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage(this.activity.getText(R.string.login_signing_in));

        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this.activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(new Scope("email"))
                    .addScope(new Scope("profile"))
                    .build();
        }

        // show progress and connect
        progressDialog.show();
        signingIn = true;

        // A resolvable failure kept from an earlier attempt is resolved first rather than
        // connecting again.
        if (connectionResult != null) {
            startResolution();
        } else {
            apiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Clearing the stored failure makes the next signIn connect directly.
        signingIn = false;
        connectionResult = null;
        progressDialog.dismiss();

        if (this.listener != null) {
            this.listener.onSignedIn();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures without a resolution are neither stored nor acted on. A resolvable one is
        // stored, and it is resolved now only during a sign-in attempt; otherwise it waits for the
        // next signIn.
        if (connectionResult.hasResolution()) {
            this.connectionResult = connectionResult;

            if (signingIn) {
                startResolution();
            }
        }
    }

    /**
     * When the client is not connected, the callback is stored but never called; otherwise the
     * account carries the name from Plus.AccountApi.
     */
    public void fetchProfile(GoogleProfileCallback profileCallback) {
        this.profileCallback = profileCallback;

        if (apiClient.isConnected()) {
            GoogleAccount googleAccount = new GoogleAccount(this, Plus.AccountApi.getAccountName(apiClient));

            if (Plus.PeopleApi.getCurrentPerson(apiClient) != null) {
                com.google.android.gms.plus.model.people.Person person = Plus.PeopleApi.getCurrentPerson(apiClient);
                // the person's details are read but not used
                person.getName().getGivenName();
                person.getName().getFamilyName();
            }

            if (this.profileCallback != null) {
                this.profileCallback.onProfileFetched(googleAccount);
            }
        }
    }

    /**
     * The client object is kept for reuse by a later signIn; the default account is cleared and
     * the client disconnected only when it is connected.
     */
    public void signOut() {
        this.activity = null;
        this.listener = null;

        if (apiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(apiClient);
            apiClient.disconnect();
        }
    }
}
