/*
 * Departure and arrival flight lists, each carrying the string resource id of its display name.
 */
package com.prilenex.ilumio_hospitality.model.enums;

import com.prilenex.ilumio_hospitality.R;

public enum FlightsType {

    DEPARTURES(R.string.flights_departures),
    ARRIVALS(R.string.flights_arrivals);

    private int nameResourceId;

    FlightsType(int nameResourceId) {
        this.nameResourceId = nameResourceId;
    }

    public int getNameResourceId() {
        return nameResourceId;
    }
}
