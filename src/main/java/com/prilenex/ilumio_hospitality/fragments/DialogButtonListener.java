/*
 * Handles the info dialog's button press: a nonzero request code is posted as a FragmentEvent
 * carrying the fragment, while zero simply dismisses the dialog.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import com.prilenex.ilumio_hospitality.core.FragmentEvent;

class DialogButtonListener implements View.OnClickListener {
    final InfoDialogFragment fragment;

    DialogButtonListener(InfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.requestCode != 0) {
            new FragmentEvent(fragment, fragment.requestCode).post();
        } else {
            fragment.dismiss();
        }
    }
}
