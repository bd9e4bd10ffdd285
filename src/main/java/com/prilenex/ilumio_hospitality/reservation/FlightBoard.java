package com.prilenex.ilumio_hospitality.reservation;

import android.util.Log;

import com.prilenex.ilumio_hospitality.database.models.AirportModel;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.Flight;
import com.prilenex.ilumio_hospitality.model.FlightAirline;
import com.prilenex.ilumio_hospitality.model.enums.FlightsType;
import com.prilenex.ilumio_hospitality.network.data.FlightData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the flight board: the airports, the selected one, departures or arrivals (departures
 * at first) and the flights. The server sends one row per airline number, so code-share rows
 * (same date, time, other airport, terminal and gate) become one Flight listing every airline;
 * the flights are then sorted by schedule.
 */
public class FlightBoard {

    private static final String TAG = AppUtils.tagFor(FlightBoard.class);

    private List<AirportModel> airports;
    private AirportModel selectedAirport;
    private FlightsType flightsType = FlightsType.DEPARTURES;
    private List<Flight> flights = new ArrayList<>();

    public FlightBoard() {
    }

    public void setAirports(List<AirportModel> airports) {
        this.airports = airports;
    }

    /**
     * Selects the stored airport with that code; a null or unknown code clears the selection.
     */
    public void selectAirport(String code) {
        // Cleared first, so an unknown code does not leave the previous airport selected.
        selectedAirport = null;
        if (code != null && airports != null) {
            for (AirportModel airport : airports) {
                if (code.equals(airport.getCode())) {
                    selectedAirport = airport;
                    break;
                }
            }
        }
    }

    public AirportModel getSelectedAirport() {
        return selectedAirport;
    }

    public FlightsType getFlightsType() {
        return flightsType;
    }

    public void setFlightsType(FlightsType flightsType) {
        this.flightsType = flightsType;
    }

    /**
     * Builds the flights from the server rows; null clears the board. The other airport of a
     * departure is its destination, of an arrival its origin.
     */
    public void setFlights(List<FlightData> rows) {
        // LinkedHashMap keeps the order in which groups were first seen. That is the order left in
        // place when sorting fails.
        Map<String, Flight> flightsByKey = new LinkedHashMap<>();
        if (rows != null) {
            for (FlightData row : rows) {
                // The type is read when the rows arrive, so setFlightsType must be called before
                // setFlights for the new rows to use it.
                boolean departure = flightsType == FlightsType.DEPARTURES;
                String direction = departure ? row.getDestination() : row.getOrigin();
                String directionCode = departure ? row.getDestinationCode() : row.getOriginCode();
                // The destination or origin code is preferred and the name is used only when the
                // code is null. A null part is concatenated as "null", so two rows that both lack
                // a gate still merge.
                String key = row.getScheduledDate() + "|" + row.getScheduledTime() + "|" + (directionCode != null ? directionCode : direction)
                        + "|" + row.getTerminal() + "|" + row.getGate();

                Flight flight = flightsByKey.get(key);
                if (flight == null) {
                    // Time, status and the other fields come from the first row of a group; later
                    // rows only add their airline and flight number.
                    flight = new Flight(row.getScheduledTime(), row.getScheduledDate(), direction, row.getStatus(), row.getTerminal(), row.getGate());
                    flightsByKey.put(key, flight);
                }
                flight.addAirline(new FlightAirline(row.getAirline(), row.getFlightNumber()));
            }
        }

        // A new list replaces the old one, so a list returned earlier by getFlights is not
        // changed.
        flights = new ArrayList<>(flightsByKey.values());
        try {
            Collections.sort(flights);
        } catch (RuntimeException e) {
            // Flight.compareTo cannot order a row without a readable time; the server order stays.
            Log.w(TAG, "Flights left unsorted", e);
        }
    }

    /**
     * Never null; empty until flights are set.
     */
    public List<Flight> getFlights() {
        return flights;
    }
}
