/*
 * Runs the sign-in screen: email and password login, account creation, Facebook and Google
 * sign-in, a password reminder and a skip path to hotel selection. Requests go out through the
 * AuthorizationManager singleton, and their results arrive as event objects that the onEvent
 * overloads pass to callback objects. One progress dialog, guarded by lock, is shown before a
 * request and dismissed before leaving for hotel selection. The remember-me flag is kept in shared
 * preferences under "login_remember_me". onCreate first ends any user or guest session, then sets
 * the layout, and submits the form straight away if the remember-me box is checked.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.MessageEvent;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.FacebookListener;
import com.prilenex.ilumio_hospitality.manager.FacebookManager;
import com.prilenex.ilumio_hospitality.manager.FacebookProfileCallback;
import com.prilenex.ilumio_hospitality.manager.FacebookUser;
import com.prilenex.ilumio_hospitality.manager.GoogleAccount;
import com.prilenex.ilumio_hospitality.manager.GoogleProfileCallback;
import com.prilenex.ilumio_hospitality.manager.GoogleSignInListener;
import com.prilenex.ilumio_hospitality.manager.GoogleSignInManager;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.enums.ProviderType;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.data.CreateUserData;
import com.prilenex.ilumio_hospitality.network.data.RemindPasswordData;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.response.GuestAccountResponse;
import com.prilenex.ilumio_hospitality.network.results.GuestAccountResult;
import com.prilenex.ilumio_hospitality.network.results.SimpleResult;
import com.prilenex.ilumio_hospitality.network.results.UserAccountLoadResult;
import com.prilenex.ilumio_hospitality.network.results.UserAccountResult;
import com.prilenex.ilumio_hospitality.network.results.UserAccountUpdateResult;
import com.prilenex.ilumio_hospitality.views.CheckBox;
import com.prilenex.ilumio_hospitality.views.EditText;

import java.io.IOException;

import retrofit.RetrofitError;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.password)
    protected EditText editTextPassword;

    @InjectView(R.id.email)
    protected EditText editTextEmail;

    @InjectView(R.id.first_name)
    protected EditText editTextFirstName;

    @InjectView(R.id.last_name)
    protected EditText editTextLastName;

    @InjectView(R.id.phone_number)
    protected EditText editTextPhoneNumber;

    @InjectView(R.id.remember_me)
    protected CheckBox checkBoxRememberMe;

    @InjectView(R.id.login)
    protected Button buttonLogin;

    /**
     * Holds at most one dialog at a time. showProgress replaces it, and hideProgress dismisses it
     * but keeps the reference.
     */
    private ProgressDialog progressDialog;

    /**
     * Used by both showProgress and hideProgress, because showProgress can be reached from the
     * Google token background task through runOnUiThread.
     */
    private final Object lock = new Object();

    /**
     * Handles UserAccountResult and UserAccountLoadResult events, while providerLoginCallback
     * handles UserAccountUpdateResult events.
     */
    private LoginResponseCallback networkEventHandler = new LoginResponseCallback(this);

    private ProviderLoginCallback providerLoginCallback = new ProviderLoginCallback(this);

    /* FACEBOOK */
    private View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Facebook chain runs login, then onLoggedIn, then fetchProfile, then
            // onProfileLoaded, which sends the access token to loginWithProvider.
            FacebookManager.getInstance().login(LoginActivity.this, facebookListener);
        }
    };

    FacebookListener facebookListener = new FacebookListener() {
        @Override
        public void onLoggedIn() {
            FacebookManager.getInstance().fetchProfile(facebookLoginListener);
        }

        @Override
        public void onLoggedOut() {
            // A logout during this flow is reported as a generic error, not as a cancellation.
            new ResourceIdEvent(R.string.error_occurred).show();
        }
    };

    FacebookProfileCallback facebookLoginListener = new FacebookProfileCallback() {
        @Override
        public void onProfileLoaded(FacebookUser user) {
            // The token comes from FacebookManager, not from the loaded profile; the user argument
            // is not read.
            String token = FacebookManager.getInstance().getAccessToken();
            showProgress(R.string.login_creating_session);
            AuthorizationManager.getInstance().loginWithProvider(ProviderType.FACEBOOK, token);

        }
    };
    /* FACEBOOK - end */

    /* GOOGLE+ */
    private View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Google chain runs signIn, then onSignedIn, then fetchProfile, then
            // accountCallback. That callback stores the account and fetches the token on a
            // background task.
            GoogleSignInManager.getInstance().signIn(LoginActivity.this, googleLoginListener);
        }
    };

    GoogleSignInListener googleLoginListener = new GoogleSignInListener() {
        @Override
        public void onSignedIn() {
            GoogleSignInManager.getInstance().fetchProfile(accountCallback);
        }
    };

    /**
     * Set only by accountCallback and read by fetchGoogleToken. The retry after request code 2
     * reuses whatever account was stored last.
     */
    GoogleAccount account;

    GoogleProfileCallback accountCallback = new GoogleProfileCallback() {
        @Override
        public void onProfileFetched(GoogleAccount account) {
            LoginActivity.this.account = account;
            fetchGoogleTokenAsync();
        }
    };
    /* GOOGLE+ - end */

    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            attemptLogin();
        }
    };

    private ResponseCallback<GuestAccountResponse> guestAccountCallback = new ResponseCallback<GuestAccountResponse>() {

        @Override
        public void onSuccess(GuestAccountResponse response) {
            // A response without a user stores no guest session. Going to hotel selection happens
            // in onFinish, not here.
            if (response != null && response.getUser() != null) {
                GuestSessionManager.getInstance().onGuestLoggedIn(response, response.getUser());
            }
        }

        @Override
        public void onFinish() {
            goToSelectHotel();
        }
    };

    private ResponseCallback<BaseResponse> forgotPasswordCallback = new ResponseCallback<BaseResponse>() {
        @Override
        public void onSuccess(BaseResponse result) {
            new ResourceIdEvent(R.string.login_forgot_password_success).show();
        }

        @Override
        public void onError(RetrofitError error) {
            // A network failure gets the network message. Otherwise the server's extracted message
            // is shown, with the generic error as the fallback when none can be extracted.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                new ResourceIdEvent(R.string.network_error).show();
            } else {
                String message = AppUtils.extractErrorMessage(error);
                if (message != null) {
                    new MessageEvent(message).show();
                } else {
                    new ResourceIdEvent(R.string.error_occurred).show();
                }
            }
        }
    };

    final void goToSelectHotel() {
        // The dialog is dismissed before the next activity starts, so it is not left attached to
        // this screen.
        hideProgress();
        startActivity(SelectHotelActivity.createIntentWithBack(this, false));
    }

    final void openTerms() {
        // The terms screen is opened only when a network is available; otherwise only a message is
        // shown.
        if (AppUtils.isNetworkAvailable()) {
            startActivity(TermsActivity.newIntent(LoginActivity.this));
        } else {
            new ResourceIdEvent(R.string.network_error).show();
        }
    }

    /**
     * Switches the form into create-account mode. attemptLogin and validateForm detect this mode
     * only by whether the first-name and last-name fields are shown.
     */
    final void showCreateAccountFields() {
        editTextFirstName.setVisibility(View.VISIBLE);
        editTextLastName.setVisibility(View.VISIBLE);

        // The phone field becomes visible only when the device number is unknown. Otherwise it is
        // filled but stays hidden, and its text is still sent by createUser.
        String phoneNumber = AppUtils.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            editTextPhoneNumber.setVisibility(View.VISIBLE);
        } else {
            editTextPhoneNumber.setText(phoneNumber);
        }

        buttonLogin.setText(R.string.login_create);
        // The password key becomes "next" so the keyboard moves on to the newly shown fields
        // instead of submitting.
        editTextPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editTextFirstName.requestFocus();
    }

    final void remindPassword() {
        // Invalid input is reported inside validateEmail. The server's answer comes back as a
        // SimpleResult and is handled by forgotPasswordCallback.
        if (validateEmail()) {
            UserData userData = new UserData();
            userData.setEmail(editTextEmail.getText().toString());
            RemindPasswordData data = new RemindPasswordData(userData);
            AuthorizationManager.getInstance().remindPassword(data);
        }
    }

    /**
     * The flags clear the task, so login becomes the only activity in it. onCreate reads the extra
     * and resets the saved remember-me flag when it is true.
     */
    public static Intent createIntent(final Context context, final boolean isRememberMeNeedToClear) {
        final Intent resultIntent = new Intent(context, LoginActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra("EXTRA_CLEAR_REMEMBER_ME", isRememberMeNeedToClear);
        return resultIntent;
    }

    private void showProgress(final int textResId) {
        // No dialog is shown on a finishing activity, because its window may already be going
        // away.
        if (!isFinishing()) {
            // a dialog from an earlier start would stay up once its reference is replaced
            hideProgress();
            synchronized (lock) {
                progressDialog = ProgressDialog.show(LoginActivity.this, null,
                        getString(textResId));
            }
        }
    }

    @OnClick(R.id.skip)
    protected void skip() {
        goToSelectHotel();
    }

    /**
     * Both parameters are ignored; the current state is read from the checkbox itself.
     */
    void onRememberMeChanged(final CompoundButton buttonView, final boolean isChecked) {
        saveRememberMe(checkBoxRememberMe.isChecked());
    }

    /**
     * Hiding the box also unchecks it, so the box is never left checked while invisible.
     */
    void setRememberMeVisible(final Boolean hasText) {
        if (hasText) {
            checkBoxRememberMe.setVisibility(View.VISIBLE);
        } else {
            checkBoxRememberMe.setVisibility(View.GONE);
            checkBoxRememberMe.setChecked(false);
        }
    }

    /**
     * For example, an empty email with password "x" gives true, and both fields empty gives false.
     */
    static Boolean hasAnyText(final rx.android.widget.OnTextChangeEvent email, final rx.android.widget.OnTextChangeEvent password) {
        return !TextUtils.isEmpty(email.text()) || !TextUtils.isEmpty(password.text());
    }

    /**
     * commit writes to disk synchronously, so the flag is stored before this method returns.
     */
    private void saveRememberMe(final boolean rememberMeState) {
        final SharedPreferences.Editor edit = getSharedPreferences(getPackageName(),
                MODE_PRIVATE).edit();
        edit.putBoolean("login_remember_me", rememberMeState);
        edit.commit();
    }

    final void fetchGoogleTokenAsync() {
        // GoogleAuthUtil.getToken blocks on the network and must not run on the main thread, so
        // the whole token fetch runs on this task.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                fetchGoogleToken();
                return null;
            }
        }.execute();
    }

    final void fetchGoogleToken() {
        try {
            // Asks for an OAuth2 token with the email and profile scopes for the account saved by
            // accountCallback.
            String token = GoogleAuthUtil.getToken(this, account.getAccountName(), "oauth2:email profile");
            // The Google sign-in is ended once the token is in hand; only the token is needed from
            // here on.
            GoogleSignInManager.getInstance().signOut();
            // The dialog has to be created on the UI thread, whereas loginWithProvider below is
            // still called from the background task.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(R.string.login_creating_session);
                }
            });
            AuthorizationManager.getInstance().loginWithProvider(ProviderType.GOOGLEPLUS, token);

        } catch (final GooglePlayServicesAvailabilityException e) {
            // this runs on the background task; the dialog needs the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Request code 2 sends the user's answer back to onActivityResult, which then
                    // retries the token fetch.
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), LoginActivity.this, 2);
                    dialog.show();
                }
            });
        } catch (UserRecoverableAuthException e) {
            // the user has to grant access; the result comes back with request code 2
            Intent intent = e.getIntent();
            startActivityForResult(intent, 2);
        } catch (IOException e) {
            e.printStackTrace();
            // Network failures while fetching the token show the network message; other auth
            // failures below show the generic error.
            new ResourceIdEvent(R.string.network_error).show();
        } catch (GoogleAuthException e) {
            e.printStackTrace();
            new ResourceIdEvent(R.string.error_occurred).show();
        }
    }

    final void hideProgress() {
        if (!isFinishing()) {
            // The dialog is dismissed only if it is still showing, so calling this again after
            // navigation does nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                synchronized (lock) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Validates the form first and does nothing if it fails. Otherwise it shows progress and
     * either creates an account or logs in, depending on the mode.
     */
    final void attemptLogin() {
        if (!validateForm()) {
            return;
        }

        showProgress(R.string.login_signing_in);

        // Both name fields shown means create-account mode, as set by showCreateAccountFields.
        if (editTextFirstName.isShown() && editTextLastName.isShown()) {
            // create user account
            UserData userData = new UserData();
            userData.setEmail(editTextEmail.getText().toString());
            userData.setPassword(editTextPassword.getText().toString());
            userData.setFirstName(editTextFirstName.getText().toString());
            userData.setLastName(editTextLastName.getText().toString());
            userData.setPhoneNumber(editTextPhoneNumber.getText().toString());
            CreateUserData createUserData = new CreateUserData(userData);
            AuthorizationManager.getInstance().createUser(createUserData);

        } else {
            // user login
            AuthorizationManager.getInstance().login(editTextEmail.getText().toString(), editTextPassword.getText().toString());
        }
    }

    /**
     * Returns false when the flag has never been saved.
     */
    private boolean isRememberMeSaved() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .getBoolean("login_remember_me", false);
    }

    /**
     * An empty email only shakes the field, while a badly formed one also shows a message. Only a
     * non-empty, well-formed address passes.
     */
    private boolean validateEmail() {
        boolean isValid = false;

        if (AppUtils.isTextEmpty(editTextEmail)) {
            editTextEmail.shake();
        } else if (!AppUtils.isValidEmail(editTextEmail.getText().toString())) {
            new ResourceIdEvent(R.string.login_invalid_email).show();
            editTextEmail.shake();
        } else {
            isValid = true;
        }

        return isValid;
    }

    private boolean validateForm() {
        boolean isValid = false;

        if (validateEmail()) {
            if (AppUtils.isTextEmpty(editTextPassword)) {
                editTextPassword.shake();
            } else {
                if (editTextFirstName.isShown() && editTextLastName.isShown()) {
                    // The minimum length applies only in create mode. For example, a 7-character
                    // password fails here, while in login mode any non-empty password passes.
                    if (editTextPassword.length() < 8) {
                        new ResourceIdEvent(R.string.login_short_password).show();
                        editTextPassword.shake();
                    } else if (AppUtils.isTextEmpty(editTextFirstName)) {
                        editTextFirstName.shake();
                    } else if (AppUtils.isTextEmpty(editTextLastName)) {
                        editTextLastName.shake();
                    } else {
                        isValid = true;
                    }
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 retries the Google token after the user grants access, and 1 goes to
        // Google sign-in. Every other code is handed to Facebook.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                fetchGoogleTokenAsync();
            }
        } else if (requestCode == 1) {
            GoogleSignInManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An existing session is logged out and the saved user is loaded, so onContentReady can
        // pre-fill the email and password from it.
        if (UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().logout(false);
            UserSession.getInstance().loadSavedUser();
        }

        if (GuestSessionManager.getInstance().hasGuestSession()) {
            GuestSessionManager.getInstance().logout(false);
        }

        // This is set by createIntent. Clearing it here stops the auto-login check below.
        if (getIntent().getBooleanExtra("EXTRA_CLEAR_REMEMBER_ME", false)) {
            saveRememberMe(false);

        }
        setContentView(R.layout.activity_login);

        // A checked remember-me box submits the form at once, with no tap on the login button.
        if (checkBoxRememberMe.isChecked()) {
            attemptLogin();
        }
    }

    public void onEvent(UserAccountResult result) {
        networkEventHandler.handleResponse(result);
    }

    public void onEvent(GuestAccountResult result) {
        guestAccountCallback.handleResponse(result);
    }

    public void onEvent(UserAccountLoadResult result) {
        networkEventHandler.handleResponse(result);
        // The result is removed from the bus's sticky events so it is not delivered again when a
        // subscriber registers later.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(result);
    }

    public void onEvent(UserAccountUpdateResult result) {
        providerLoginCallback.handleResponse(result);
    }

    public void onEvent(SimpleResult result) {
        forgotPasswordCallback.handleResponse(result);
    }

    @Override
    protected void onContentReady() {
        // remember-me box follows whether email or password holds any text
        rx.Observable.combineLatest(rx.android.widget.WidgetObservable.text(editTextEmail), rx.android.widget.WidgetObservable.text(editTextPassword), LoginPairFunction.getInstance()).subscribe(RememberMeVisibilityAction.create(this));

        // Changes to the box are saved through the listener. It is installed before setChecked
        // below, so restoring the saved state also goes through it.
        checkBoxRememberMe.setOnCheckedChangeListener(LoginCheckedChangeListener.create(this));

        // pre-fill email and password filed
        if (UserSession.getInstance().getAccount().getUser() != null) {
            // Both fields come from the saved user; without one they are set empty.
            editTextEmail.setText(UserSession.getInstance().getAccount().getUser().getEmail());
            editTextPassword.setText(UserSession.getInstance().getAccount().getUser().getPassword());
        } else {
            editTextEmail.setText("");
            editTextPassword.setText("");
        }

        // Restores the saved flag, which in turn drives the auto-login check in onCreate.
        checkBoxRememberMe.setChecked(isRememberMeSaved());
        buttonLogin.setOnClickListener(loginClickListener);
        ((LinearLayout) findViewById(R.id.login_with_facebook))
                .setOnClickListener(facebookClickListener);
        ((LinearLayout) findViewById(R.id.login_with_gplus)).setOnClickListener(googleClickListener);

        TextView textView = (TextView) findViewById(R.id.account);
        // A transparent highlight keeps a tap on the link from showing a colored box.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String firstPart = getResources().getString(R.string.login_account1);
        String secondPart = getResources().getString(R.string.login_account2);
        // The two strings are joined with one space, and only the second part is clickable. For
        // example, a 10-character first part makes the span run from index 11 to the end.
        SpannableString spanString = new SpannableString(firstPart + " " + secondPart);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTerms();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn light blue with no underline.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.light_blue));
            }
        }, firstPart.length()
                + 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in this TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) findViewById(R.id.forgot_password)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reminder runs only if the email field passes validateEmail.
                remindPassword();
            }
        });

        // get focus from edit text field
        ((LinearLayout) findViewById(R.id.background)).requestFocusFromTouch();

    }

}
