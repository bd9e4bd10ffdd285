package com.prilenex.ilumio_hospitality.views.flights;

/**
 * The two sides of FlightsTypeToggleButton: LEFT stands for departures, RIGHT for arrivals.
 */
public enum ToggleOption {
    /**
     * A click flips LEFT to RIGHT and any other value to LEFT.
     */
    LEFT,
    RIGHT
}
