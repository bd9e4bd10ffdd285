/*
 * Form for changing the login email, confirmed with the current password. validate requires a
 * non-empty email and then runs the password check. getUserData returns the new email together
 * with the current password, and the success message differs from the base one. Unlike the other
 * forms, applyUserData leaves the session user untouched.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.views.EditText;

public class PreferencesEditEmailView extends PreferencesEditBaseView {

    @InjectView(R.id.new_email)
    protected EditText editTextNewEmail;

    @InjectView(R.id.password)
    protected EditText editTextPassword;

    public PreferencesEditEmailView(final Context context) {
        super(context);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_preferences_edit_email, this, true);
        ButterKnife.inject(this);
    }

    @Override
    public void applyUserData(final UserData userData) {
        // the email is not applied to the local user
    }

    @Override
    public boolean validate() {
        boolean result = true;
        // The email is checked only for being empty, so checkPassword is reached once any email
        // text exists.
        if (TextUtils.isEmpty(editTextNewEmail.getText())) {
            editTextNewEmail.shake();
            result = false;
        } else if(!checkPassword(editTextPassword)) {
            result = false;
        }
        return result;
    }

    @Override
    public int getSuccessMessageResourceId() {
        return R.string.preferences_user_confirm_new_login;
    }

    @Override
    public UserData getUserData() {
        UserData userData = new UserData();
        userData.setEmail(editTextNewEmail.getText().toString());
        userData.setCurrentPassword(editTextPassword.getText().toString());
        return userData;
    }
}
