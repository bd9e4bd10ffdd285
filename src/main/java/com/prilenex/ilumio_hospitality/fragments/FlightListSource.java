/*
 * Contract through which a context provider also hands over its flight list.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.model.Flight;

import java.util.List;

public interface FlightListSource extends ContextProvider {
    List<Flight> getFlights();
}
