/*
 * Event carrying an InfoDialogFragment and a request code. BaseActivity matches the code to choose
 * an action, for example opening the store for the update dialog.
 */
package com.prilenex.ilumio_hospitality.core;

import com.prilenex.ilumio_hospitality.fragments.InfoDialogFragment;

public class FragmentEvent extends BaseEvent {

    private int code;
    private InfoDialogFragment fragment;

    public FragmentEvent(InfoDialogFragment fragment, int code) {
        this.code = code;
        this.fragment = fragment;
    }

    public int getCode() {
        return code;
    }

    public InfoDialogFragment getFragment() {
        return fragment;
    }
}
