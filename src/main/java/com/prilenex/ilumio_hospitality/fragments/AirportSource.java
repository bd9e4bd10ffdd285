/*
 * Supplies a list of airports and a single airport code, along with a Context.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.database.models.AirportModel;

import java.util.List;

public interface AirportSource extends ContextProvider {

    List<AirportModel> getAirports();

    String getAirportCode();

}
