package com.prilenex.ilumio_hospitality.views.flights;

/**
 * Told the side the user switched FlightsTypeToggleButton to.
 */
public interface OptionSelectedListener {
    /**
     * Not called when the side is set with notify false or stays unchanged.
     */
    void onOptionSelected(ToggleOption option);
}
