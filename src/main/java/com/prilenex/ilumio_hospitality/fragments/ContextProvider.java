/*
 * Exposes a Context; BaseFragment and the source interfaces build on it.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Context;

public interface ContextProvider {

    public Context getContext();

}
