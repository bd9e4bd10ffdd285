/*
 * Tests that a tap on a provider button in LoginActivity ends with hotel selection and a backend
 * user whose provider_key is the provider's name and token joined by a colon. Before each test,
 * Facebook's SDK executor is swapped for one that drops its work, and the SDK's own executor is
 * restored afterwards. Play services answers come from the PlayServices queues, which each test
 * fills before starting the screen. resetServices empties those queues so no answer carries over
 * into the next test.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Settings;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;
import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.FacebookManager;
import com.prilenex.ilumio_hospitality.manager.FacebookProfileCallback;
import com.prilenex.ilumio_hospitality.manager.FacebookUser;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.data.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with Facebook and with Google. Their sign-in services are not here: each test hands over
 * where the service would answer, and the app's own code runs from there to the logged-in state.
 */
public class ProviderLoginTest extends AppTest {

    /**
     * Set as the Plus account, and expected as the account of every token request.
     */
    private static final String GOOGLE_ACCOUNT = "anna.kowalska@gmail.com";

    /**
     * Captured when the test instance is built, before holdFacebookCalls replaces it, so
     * resetServices can put the SDK's own executor back.
     */
    private final Executor facebookExecutor = Settings.getExecutor();

    /** The Facebook SDK's calls to Facebook (the Graph /me request among them) are held, never sent. */
    @Before
    public void holdFacebookCalls() {
        Settings.setExecutor(command -> { });
    }

    @After
    public void resetServices() {
        Settings.setExecutor(facebookExecutor);
        // Back to not installed, with empty answer and request lists.
        PlayServices.reset();
        // Clears the Plus account that a Google test set.
        Plus.setStandInAccount(null, null);
    }

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Hotel selection opens, logged in as the backend's user of this provider account. */
    private static void assertLoggedInAs(LoginActivity login, String providerKey) {
        // The wait ends once any activity has been started; the next line checks that it is hotel
        // selection.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SelectHotelActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserData user = UserSession.getInstance().getAccount().getUser();
        assertTrue(UserSession.getInstance().isLoggedIn() && user.isProviderAccount());
        // The backend keeps the provider and its token joined by a colon, for example
        // facebook:fb-token-1 for the Facebook token fb-token-1.
        assertEquals(providerKey, server().backend().user(user.getEmail()).get("provider_key").getAsString());
        // The user's token must be signed in at the backend, not only held in the session.
        assertTrue(server().backend().isSignedIn(user.getToken()));
    }

    /** What Facebook's login screen hands back once the user has logged in there. */
    private static Intent facebookLoginAnswer(String token) throws Exception {
        // A token with the email permission, marked as obtained through the web view login.
        AccessToken accessToken = AccessToken.createFromExistingAccessToken(token, null, null,
                AccessTokenSource.WEB_VIEW, Collections.singletonList("email"));
        // AuthorizationClient.Result and its factory createTokenResult are not public, so
        // reflection builds the same Serializable result the SDK's login screen returns.
        Method result = Class.forName("com.facebook.AuthorizationClient$Result").getDeclaredMethod("createTokenResult",
                Class.forName("com.facebook.AuthorizationClient$AuthorizationRequest"), AccessToken.class);
        result.setAccessible(true);
        // The request argument is null; the result goes under the extra key that Facebook's
        // LoginActivity uses for its answer.
        return new Intent().putExtra("com.facebook.LoginActivity:Result", (Serializable) result.invoke(null, null, accessToken));
    }

    @Test
    public void facebookSessionTokenLogsInThroughTheBackend() throws Exception {
        LoginActivity login = start();
        // The Facebook button starts the SDK's own login activity, which is checked next.
        login.findViewById(R.id.login_with_facebook).performClick();
        Intent facebookLogin = shadowOf(login).getNextStartedActivity();
        assertEquals(com.facebook.LoginActivity.class.getName(), facebookLogin.getComponent().getClassName());

        // Hand-over 1: Facebook's login screen answers with the session's access token.
        shadowOf(login).receiveResult(facebookLogin, Activity.RESULT_OK, facebookLoginAnswer("fb-token-1"));
        // Runs the work that receiving the result posted to the main looper; after it, the
        // Facebook session is open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FacebookManager.getInstance().isLoggedIn());

        // Hand-over 2: Graph answers /me, which fetchProfile sent, to the callback it was given.
        Field callback = FacebookManager.class.getDeclaredField("profileCallback");
        callback.setAccessible(true);
        ((FacebookProfileCallback) callback.get(FacebookManager.getInstance())).onProfileLoaded(
                new FacebookUser(FacebookManager.getInstance(), "anna@example.com", "Anna", "Kowalska"));

        assertLoggedInAs(login, "facebook:fb-token-1");
        // Once the backend login is done, the Facebook session is no longer logged in.
        assertFalse(FacebookManager.getInstance().isLoggedIn());
    }

    @Test
    public void cancelledFacebookLoginShowsAnErrorAndSendsNothing() {
        LoginActivity login = start();
        login.findViewById(R.id.login_with_facebook).performClick();
        // A cancelled result with no data, as when the user backs out of Facebook's screen.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        // After a cancel, neither the Facebook session nor the app's user session may be logged
        // in.
        assertFalse(FacebookManager.getInstance().isLoggedIn() || UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void googleAccountTokenLogsInThroughTheBackend() {
        PlayServices.installed = true;
        // Play services is reported installed with one token queued, so the first getToken returns
        // g-token-1.
        PlayServices.tokenAnswers.add("g-token-1");
        Plus.setStandInAccount(GOOGLE_ACCOUNT, null);
        LoginActivity login = start();
        login.findViewById(R.id.login_with_gplus).performClick();

        assertLoggedInAs(login, "google:g-token-1");
        // Exactly one token request was made, for the Plus account with the oauth2 email and
        // profile scope.
        assertEquals(Collections.singletonList(GOOGLE_ACCOUNT + " oauth2:email profile"), PlayServices.tokenRequests);
        // After the login, no Plus account name is reported any more.
        assertNull(Plus.AccountApi.getAccountName(null));
    }

    @Test
    public void googleConsentScreenOpensAndItsOkRetriesTheToken() {
        Intent consent = new Intent("com.google.android.gms.auth.CONSENT");
        PlayServices.installed = true;
        // The first getToken throws this recoverable exception carrying the consent intent; the
        // second returns g-token-2.
        PlayServices.tokenAnswers.add(new UserRecoverableAuthException("NeedPermission", consent));
        PlayServices.tokenAnswers.add("g-token-2");
        Plus.setStandInAccount(GOOGLE_ACCOUNT, null);
        LoginActivity login = start();
        login.findViewById(R.id.login_with_gplus).performClick();

        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // The consent intent is started for a result with request code 2.
        assertEquals(2, shadowOf(login).peekNextStartedActivityForResult().requestCode);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(consent.getAction(), started.getAction());
        // Nothing is logged in while the consent screen has not answered.
        assertFalse(UserSession.getInstance().isLoggedIn());

        // RESULT_OK from the consent screen makes the app ask for the token again, which takes the
        // queued g-token-2; the count of two requests below confirms the retry.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        assertLoggedInAs(login, "google:g-token-2");
        assertEquals(2, PlayServices.tokenRequests.size());
    }

    @Test
    public void outdatedPlayServicesShowTheirUpdateDialog() throws Exception {
        // The exception's constructor taking a status, a message and an intent is not public, so
        // it is called through reflection.
        Constructor<GooglePlayServicesAvailabilityException> outdated = GooglePlayServicesAvailabilityException.class
                .getDeclaredConstructor(int.class, String.class, Intent.class);
        outdated.setAccessible(true);
        PlayServices.installed = true;
        // SERVICE_VERSION_UPDATE_REQUIRED is the status for outdated Play services; the first
        // getToken throws it.
        PlayServices.tokenAnswers.add(outdated.newInstance(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, "GooglePlayServicesNotAvailable", null));
        Plus.setStandInAccount(GOOGLE_ACCOUNT, null);
        LoginActivity login = start();
        login.findViewById(R.id.login_with_gplus).performClick();

        // The progress dialog may be the latest dialog while the token is being fetched, so the
        // wait skips it and ends on the update dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void googleTokenNetworkFailureShowsItsToast() {
        PlayServices.installed = true;
        // getToken throws this IOException, which the app reports with its network error toast.
        PlayServices.tokenAnswers.add(new IOException("no network"));
        Plus.setStandInAccount(GOOGLE_ACCOUNT, null);
        LoginActivity login = start();
        login.findViewById(R.id.login_with_gplus).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
