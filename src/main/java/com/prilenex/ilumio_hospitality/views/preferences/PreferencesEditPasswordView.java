/*
 * Form for changing the password. validate checks that the new and repeated fields are filled,
 * then that they match, then the old password against the session, stopping at the first failure.
 * getUserData returns the new password with the old one as the current password, and applyUserData
 * stores the new password on the session user.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.views.EditText;

public class PreferencesEditPasswordView extends PreferencesEditBaseView {

    @InjectView(R.id.old_password)
    protected EditText editTextPassword;

    @InjectView(R.id.new_password)
    protected EditText editTextNewPassword;

    @InjectView(R.id.repeat_password)
    protected EditText editTextRepeatPassword;

    public PreferencesEditPasswordView(final Context context) {
        super(context);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_preferences_edit_password, this, true);
        ButterKnife.inject(this);
    }

    @Override
    public void applyUserData(final UserData userData) {
        UserSession.getInstance().getAccount().getUser().setPassword(userData.getPassword());
        // Clearing the saved user runs after the session user's password has been replaced.
        UserSession.getInstance().clearSavedUser();
    }

    @Override
    public boolean validate() {
        boolean result = true;
        if (TextUtils.isEmpty(editTextNewPassword.getText())) {
            editTextNewPassword.shake();
            result = false;
        } else if (TextUtils.isEmpty(editTextRepeatPassword.getText())) {
            editTextRepeatPassword.shake();
            result = false;
        } else if(!editTextRepeatPassword.getText().toString().equals(editTextNewPassword.getText().toString())) {
            new ResourceIdEvent(R.string.preferences_invalid_password).post();
            editTextRepeatPassword.shake();
            result = false;
        } else if (!checkPassword(editTextPassword)) {
            result = false;
        }

        return result;
    }

    @Override
    public UserData getUserData() {
        UserData userData = new UserData();
        userData.setPassword(editTextNewPassword.getText().toString());
        userData.setCurrentPassword(editTextPassword.getText().toString());
        return userData;
    }
}
