/*
 * Wraps the Facebook SDK session behind one process-wide instance. login opens the active session
 * and reports through a FacebookListener; fetchProfile requests the signed-in user's profile and
 * reports through a FacebookProfileCallback; logout closes the session. The hosting activity must
 * forward its onActivityResult here so the SDK can finish login with the activity that login
 * stored. fetchProfile and getAccessToken rely on the session field, which is set only when the
 * status callback sees an opened session, so they belong after onLoggedIn.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;

public class FacebookManager {
    private static volatile FacebookManager instance = null;
    private Activity activity;
    FacebookListener listener;
    FacebookProfileCallback profileCallback;
    Session session;

    /**
     * Double-checked lazy creation; the volatile field makes the finished instance visible to
     * other threads.
     */
    public static FacebookManager getInstance() {
        if (instance == null) {
            synchronized (FacebookManager.class) {
                if (instance == null) {
                    instance = new FacebookManager();
                }
            }
        }

        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Each call replaces listener and activity, and the status callback reads the fields when it
     * fires, so only the most recent listener is notified; passing true lets the SDK show its
     * login UI.
     */
    public void login(Activity activity, FacebookListener listener) {
        this.listener = listener;
        this.activity = activity;

        Session.openActiveSession(this.activity, true, Arrays.asList("email, publish_actions"), new Session.StatusCallback() {

            // callback when session changes state
            @Override
            public void call(Session session, SessionState state, Exception exception) {

                // A state that is neither opened nor carries an exception notifies no one.
                if (session.isOpened()) {
                    FacebookManager.this.session = session;

                    if (FacebookManager.this.listener != null) {
                        FacebookManager.this.listener.onLoggedIn();
                    }
                } else if (exception != null) {
                    if (FacebookManager.this.listener != null) {
                        FacebookManager.this.listener.onLoggedOut();
                    }
                }
            }
        });
    }

    /**
     * Requires login to have set session first. The request runs asynchronously; the callback
     * later receives a FacebookUser built from the email property and both names, or null when the
     * Graph call returned no user.
     */
    public void fetchProfile(FacebookProfileCallback profileCallback) {
        this.profileCallback = profileCallback;

        if (session.isOpened()) {
            Request.newMeRequest(session, new Request.GraphUserCallback() {

                // callback after Graph API response with user object
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    FacebookUser facebookUser = null;

                    if (user != null) {
                        facebookUser = new FacebookUser(FacebookManager.this, (String) user.getProperty("email"),
                                user.getFirstName(), user.getLastName());
                    }

                    if (FacebookManager.this.profileCallback != null) {
                        FacebookManager.this.profileCallback.onProfileLoaded(facebookUser);
                    }
                }
            }).executeAsync();
        }
    }

    /**
     * The session field is kept after closing, so isLoggedIn then returns false; profileCallback
     * is not cleared.
     */
    public void logout() {
        if (session != null && session.isOpened()) {
            session.closeAndClearTokenInformation();
        }

        // cleanup
        this.activity = null;
        this.listener = null;
    }

    public boolean isLoggedIn() {
        return session != null && session.isOpened();
    }

    /**
     * Requires session to be non-null, which holds only after a login has opened one.
     */
    public String getAccessToken() {
        return this.session.getAccessToken();
    }
}
