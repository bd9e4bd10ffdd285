/*
 * Form for changing the user's first and last name, confirmed with the current password. validate
 * checks the fields in order and stops at the first failure. getUserData packs the entered values
 * into a new UserData, and applyUserData writes the two names onto the session user.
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

public class PreferencesEditDataView extends PreferencesEditBaseView {

    @InjectView(R.id.new_name)
    protected EditText editTextNewName;

    @InjectView(R.id.new_surname)
    protected EditText editTextNewSurname;

    @InjectView(R.id.password)
    protected EditText editTextPassword;

    public PreferencesEditDataView(final Context context) {
        super(context);
    }

    /**
     * Runs from the base constructor, so the fields are bound before this class's constructor body
     * runs.
     */
    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_preferences_edit_data, this, true);
        ButterKnife.inject(this);
    }

    @Override
    public void applyUserData(final UserData userData) {
        // Only the first and last name are copied; the current password carried in userData is not
        // stored.
        UserData user = UserSession.getInstance().getAccount().getUser();
        user.setFirstName(userData.getFirstName());
        user.setLastName(userData.getLastName());
    }

    @Override
    public boolean validate() {
        boolean result = true;
        // For example, with a name but an empty surname, only the surname field shakes and the
        // password is never checked.
        if (TextUtils.isEmpty(editTextNewName.getText())) {
            editTextNewName.shake();
            result = false;
        } else if (TextUtils.isEmpty(editTextNewSurname.getText())) {
            editTextNewSurname.shake();
            result = false;
        } else if(!checkPassword(editTextPassword)) {
            result = false;
        }
        return result;
    }

    @Override
    public UserData getUserData() {
        UserData userData = new UserData();
        userData.setFirstName(editTextNewName.getText().toString());
        userData.setLastName(editTextNewSurname.getText().toString());
        userData.setCurrentPassword(editTextPassword.getText().toString());
        return userData;
    }
}
