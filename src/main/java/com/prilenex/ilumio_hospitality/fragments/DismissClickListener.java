/*
 * Supplies the DialogInterface listener that InfoDialogFragment attaches to its positive button
 * while it builds the AlertDialog.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final InfoDialogFragment fragment;

    DismissClickListener(InfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
