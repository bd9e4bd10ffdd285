/*
 * Callback that receives the EditablePreferenceView whose edit was requested.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

public interface OnPreferenceEditListener {

    public void onPreferenceEdit(EditablePreferenceView preferenceEditableView);
}
