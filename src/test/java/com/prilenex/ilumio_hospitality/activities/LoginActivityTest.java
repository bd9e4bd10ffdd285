/*
 * Drives LoginActivity through its own buttons against the server that AppTest starts, and checks
 * where each path ends: the next started activity, the session's state, a toast, a dialog, or the
 * server's record of users and password reminders. The helpers wait on the main looper because
 * answers arrive from other threads. Each test builds a fresh activity, and AppTest's after-test
 * reset drops the session singletons, so a login made in one test does not carry into the next.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private static final String EMAIL = "anna.kowalska@example.com";

    /**
     * setup() runs the whole create, start and resume lifecycle, so whatever LoginActivity does on
     * showing, such as the remember-me login checked below, has already begun when this returns.
     */
    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity login, String email, String password) {
        login.editTextEmail.setText(email);
        login.editTextPassword.setText(password);
    }

    /**
     * Peeks first so the wait does not consume the intent, then takes it; the shadow hands out
     * each started activity only once, so a second call gets the next one or null.
     */
    private static Intent awaitNextScreen(LoginActivity login) {
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The latest dialog that is not the progress dialog. */
    private static AlertDialog awaitDialog() {
        // ProgressDialog extends AlertDialog, so while the request runs the progress dialog is the
        // latest alert dialog; waiting for any dialog would return it too early.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the latest toast text at once if any toast was shown before, so a caller expecting a
     * second toast must reset ShadowToast first, as the reminder test does.
     */
    private static String awaitToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginOpensHotelSelectionAndRememberMeLogsInOnTheNextStart() {
        LoginActivity login = start();
        type(login, EMAIL, "password123");
        assertEquals(View.VISIBLE, login.checkBoxRememberMe.getVisibility());
        // Checking the box before the click is what makes the second start below log in without
        // any click.
        login.checkBoxRememberMe.setChecked(true);
        login.buttonLogin.performClick();

        assertEquals(SelectHotelActivity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
        assertTrue(UserSession.getInstance().isLoggedIn());

        // A second LoginActivity in the same test, with the session singletons still in place: it
        // fills in the remembered email and moves on to hotel selection by itself.
        LoginActivity next = start();
        assertEquals(EMAIL, next.editTextEmail.getText().toString());
        assertEquals(SelectHotelActivity.class.getName(), awaitNextScreen(next).getComponent().getClassName());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void unknownEmailOffersRegistrationThatCreatesTheAccount() {
        LoginActivity login = start();
        type(login, "new.guest@example.com", "longpassword");
        login.buttonLogin.performClick();
        // The positive button of the unknown-email dialog reveals the name fields, hidden until
        // then, so waiting for isShown marks the switch to registration.
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> login.editTextFirstName.isShown());

        login.editTextFirstName.setText("Nina");
        login.editTextLastName.setText("Guest");
        login.buttonLogin.performClick();

        assertEquals(SelectHotelActivity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
        assertNotNull(server().backend().user("new.guest@example.com"));
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void registrationNeedsALongPasswordAndBothNames() {
        LoginActivity login = start();
        // Opens the registration fields directly, skipping the unknown-email dialog.
        login.showCreateAccountFields();
        type(login, "other.guest@example.com", "short");
        login.editTextFirstName.setText("Ola");
        login.editTextLastName.setText("Guest");
        login.buttonLogin.performClick();
        // The five-character password is refused on the device with a toast, before anything is
        // sent; the absent user on the server at the end confirms it.
        assertEquals(login.getString(R.string.login_short_password), awaitToast());

        login.editTextPassword.setText("longpassword");
        // An empty name is refused only by shaking the field, so the check is an animation on the
        // view instead of a toast.
        login.editTextLastName.setText("");
        login.buttonLogin.performClick();
        assertNotNull(login.editTextLastName.getAnimation());
        assertNull(server().backend().user("other.guest@example.com"));
    }

    @Test
    public void emptyOrInvalidFormSendsNothing() {
        LoginActivity login = start();
        // With the whole form empty the email field is the one that shakes; the password is
        // checked next, with a valid email.
        login.buttonLogin.performClick();
        assertNotNull(login.editTextEmail.getAnimation());

        type(login, EMAIL, "");
        login.buttonLogin.performClick();
        assertNotNull(login.editTextPassword.getAnimation());

        type(login, "not-an-email", "password123");
        login.buttonLogin.performClick();
        assertEquals(login.getString(R.string.login_invalid_email), awaitToast());
        // None of the three attempts reached the server: no screen was started and the session
        // stays logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersErrors() {
        LoginActivity login = start();
        type(login, EMAIL, "wrong-password");
        login.buttonLogin.performClick();
        AlertDialog dialog = awaitDialog();
        // The message is the server's own text, not a string resource; the hidden negative button
        // means this dialog offers no registration, unlike the unknown-email one.
        assertEquals("Wrong e-mail or password.", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void networkFailureShowsItsToast() throws Exception {
        // Drops the singleton and rebuilds its API client against port 1 on the loopback address,
        // where nothing is expected to listen; initApi reads the property while it is set, and the
        // finally puts the old endpoint back so AppTest's server stays the target for later tests.
        Field instance = AuthorizationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        String endpoint = System.getProperty("backend.endpoint");
        System.setProperty("backend.endpoint", "http://127.0.0.1:1/hotelportal/api");
        try {
            AuthorizationManager.getInstance().initApi();
        } finally {
            System.setProperty("backend.endpoint", endpoint);
        }
        LoginActivity login = start();
        type(login, EMAIL, "password123");
        login.buttonLogin.performClick();
        assertEquals(login.getString(R.string.network_error), awaitToast());
    }

    @Test
    public void remindPasswordShowsTheServersAnswerAndRefusesAnInvalidEmail() {
        LoginActivity login = start();
        login.editTextEmail.setText("not-an-email");
        // The invalid email is refused before any request, as the empty reminder list on the
        // server shows.
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(login.getString(R.string.login_invalid_email), awaitToast());
        assertTrue(server().backend().passwordReminders().isEmpty());

        // Clears the invalid-email toast so the wait below sees the new one.
        ShadowToast.reset();
        login.editTextEmail.setText(EMAIL);
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(login.getString(R.string.login_forgot_password_success), awaitToast());
        assertTrue(server().backend().passwordReminders().contains(EMAIL));
    }

    @Test
    public void skipOpensHotelSelection() {
        LoginActivity login = start();
        // Skip starts the next screen in the click itself, so no wait is needed.
        login.findViewById(R.id.skip).performClick();
        assertEquals(SelectHotelActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsOpenThePrivacyPolicy() {
        LoginActivity login = start();
        TextView account = (TextView) login.findViewById(R.id.account);
        Spanned text = (Spanned) account.getText();
        // Calls onClick on the first clickable span of the account text, as a tap on that link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(account);
        assertEquals(TermsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
