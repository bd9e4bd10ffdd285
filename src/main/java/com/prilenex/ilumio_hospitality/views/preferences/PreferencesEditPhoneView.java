/*
 * Form for changing the phone number, confirmed with the current password. validate requires
 * non-empty phone text before running the shared password check. getUserData returns the number
 * together with the current password, and applyUserData sets the number on the session user.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.views.EditText;

public class PreferencesEditPhoneView extends PreferencesEditBaseView {

    @InjectView(R.id.new_phone)
    protected EditText editTextNewPhone;

    @InjectView(R.id.password)
    protected EditText editTextPassword;

    public PreferencesEditPhoneView(final Context context) {
        super(context);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_preferences_edit_phone, this, true);
        ButterKnife.inject(this);
    }

    @Override
    public void applyUserData(final UserData userData) {
        // Only the phone number is copied; the current password in userData is not stored.
        UserSession.getInstance().getAccount().getUser().setPhoneNumber(userData.getPhoneNumber());
    }

    @Override
    public boolean validate() {
        boolean result = true;
        // Only emptiness is checked, so any non-empty text, such as "abc", passes on to the
        // password check.
        if (TextUtils.isEmpty(editTextNewPhone.getText())) {
            editTextNewPhone.shake();
            result = false;
        } else if(!checkPassword(editTextPassword)) {
            result = false;
        }
        return result;
    }

    @Override
    public UserData getUserData() {
        UserData userData = new UserData();
        userData.setPhoneNumber(editTextNewPhone.getText().toString());
        userData.setCurrentPassword(editTextPassword.getText().toString());
        return userData;
    }
}
