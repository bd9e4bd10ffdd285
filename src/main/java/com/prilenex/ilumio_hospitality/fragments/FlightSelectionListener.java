/*
 * Adapts FlightsFragment to the OptionSelectedListener interface used by the flight toggle view,
 * so the view reports a chosen ToggleOption without holding a FlightsFragment reference.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.views.flights.OptionSelectedListener;
import com.prilenex.ilumio_hospitality.views.flights.ToggleOption;

/**
 * Forwards toggle selections to FlightsFragment.onFlightsTypeToggled; instances come only from
 * create.
 */
final class FlightSelectionListener implements OptionSelectedListener {
    private final FlightsFragment fragment;

    private FlightSelectionListener(FlightsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The return type is the interface, so callers keep only an OptionSelectedListener.
     */
    public static OptionSelectedListener create(FlightsFragment fragment) {
        return new FlightSelectionListener(fragment);
    }

    @Override
    public void onOptionSelected(ToggleOption toggleOption) {
        // The option is passed on unchanged; any reaction to the toggle happens inside the
        // fragment.
        fragment.onFlightsTypeToggled(toggleOption);
    }
}
