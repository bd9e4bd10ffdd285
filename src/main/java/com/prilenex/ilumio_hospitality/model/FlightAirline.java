/*
 * Pairs an airline name with a flight number for one Flight; toString renders the name followed by
 * the number in parentheses, e.g. "Air (123)".
 */
package com.prilenex.ilumio_hospitality.model;

public class FlightAirline {

    private String flightNumber;
    private String name;

    public FlightAirline() {
    }

    public FlightAirline(String name, String flightNumber) {
        this.name = name;
        this.flightNumber = flightNumber;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getName() {
        return name;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // A missing field prints as the text null.
        return name + " (" + flightNumber + ")";
    }

}
