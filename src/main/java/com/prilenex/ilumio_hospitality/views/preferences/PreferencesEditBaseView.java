/*
 * Base for the preference edit forms. Its constructor calls init, which subclasses override to
 * inflate and bind their fields. The remaining methods are defaults: validate fails, getUserData
 * returns null, and applyUserData does nothing. checkPassword is the shared check of the entered
 * current password against the one held by the user session.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.views.EditText;

public class PreferencesEditBaseView extends LinearLayout {

    public PreferencesEditBaseView(final Context context) {
        super(context);
        init();
    }

    protected void init() {
        // do nothing
    }

    public void applyUserData(final UserData userData) {
        // do nothing
    }

    protected boolean checkPassword(final EditText editTextPassword) {
        boolean result = true;
        // An empty field only shakes. A non-empty one that differs from the session password, for
        // example "abc" against "abd", posts the invalid password message instead.
        if (TextUtils.isEmpty(editTextPassword.getText())) {
            editTextPassword.shake();
            result = false;
        } else if (!editTextPassword.getText().toString().equals(UserSession.getInstance().getAccount().getUser().getPassword())) {
            new ResourceIdEvent(R.string.preferences_invalid_password).post();
            result = false;
        }
        return result;
    }

    public boolean validate() {
        return false;
    }

    public int getSuccessMessageResourceId() {
        return R.string.preferences_user_data_changed;
    }

    public UserData getUserData() {
        return null;
    }
}
