package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

/**
 * Forwards clicks to FlightsFragment.openAirportPicker, keeping the fragment itself free of the
 * listener interface.
 */
final class FlightsClickListener implements View.OnClickListener {
    private final FlightsFragment fragment;

    private FlightsClickListener(FlightsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FlightsFragment fragment) {
        return new FlightsClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.openAirportPicker(view);
    }
}
