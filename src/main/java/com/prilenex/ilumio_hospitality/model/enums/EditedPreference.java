/*
 * Maps each editable preference kind to the view class that edits it, and builds that view by
 * reflection on demand.
 */
package com.prilenex.ilumio_hospitality.model.enums;

import android.content.Context;
import android.util.Log;

import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditBaseView;
import com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditDataView;
import com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditEmailView;
import com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditPasswordView;
import com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditPhoneView;

public enum EditedPreference {

    DATA(PreferencesEditDataView.class),
    EMAIL(PreferencesEditEmailView.class),
    PASSWORD(PreferencesEditPasswordView.class),
    PHONE(PreferencesEditPhoneView.class);

    private static final String TAG = AppUtils.tagFor(EditedPreference.class);

    /**
     * Each class needs a public constructor taking only a Context for getView to succeed.
     */
    private Class<? extends PreferencesEditBaseView> clazz;

    EditedPreference(Class<? extends PreferencesEditBaseView> clazz) {
        this.clazz = clazz;
    }

    /**
     * Finds and calls the single-Context constructor. Any failure, such as a missing constructor
     * or an exception inside it, is logged and null is returned, so callers must handle null.
     */
    public PreferencesEditBaseView getView(Context context) {
        PreferencesEditBaseView preferencesEditView = null;
        try {
            preferencesEditView = clazz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return preferencesEditView;
    }

}
