/*
 * Holds one flight's schedule, status, terminal, gate and airlines, and orders flights by their
 * scheduled moment. compareTo parses date and time together. If either flight's text fails to
 * parse, it logs the error and compares the times alone as integers.
 */
package com.prilenex.ilumio_hospitality.model;

import android.util.Log;

import com.prilenex.ilumio_hospitality.manager.DateFormats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Flight implements Comparable<Flight> {

    private String direction;
    private String status;
    private String scheduledTime;
    private String scheduledDate;
    private String terminal;
    private String gate;
    /**
     * Starts empty and getAirlines returns this same list, so callers and addAirline share one
     * list.
     */
    private List<FlightAirline> airlines = new ArrayList<>();

    public Flight() {
    }

    public Flight(String scheduledTime, String scheduledDate, String direction, String status, String terminal, String gate) {
        this();
        this.scheduledTime = scheduledTime;
        this.scheduledDate = scheduledDate;
        this.direction = direction;
        this.status = status;
        this.terminal = terminal;
        this.gate = gate;
    }

    public void addAirline(FlightAirline airline) {
        airlines.add(airline);
    }

    @Override
    public int compareTo(Flight flight) {
        try {

            // Date and time are joined with one space before parsing, so the format must expect
            // that layout.
            Date ourDate = DateFormats.US_DATE_TIME_FORMAT.parse(scheduledDate + " " + scheduledTime);
            Date theirDate = DateFormats.US_DATE_TIME_FORMAT.parse(flight.getScheduledDate() + " " + flight.getScheduledTime());
            return ourDate.compareTo(theirDate);

        } catch (ParseException e) {
            Log.e("Flight - compareTo", e.getMessage());
        }

        // Fall back to comparing the times alone
        return getIntTime().compareTo(flight.getIntTime());
    }

    public List<FlightAirline> getAirlines() {
        return airlines;
    }

    public String getDirection() {
        return direction;
    }

    public String getGate() {
        return gate;
    }

    /**
     * Removes colons and parses the rest, so "09:45" gives 945 and "14:05" gives 1405, which sort
     * correctly within one day. A null time or any non-digit character other than a colon makes
     * this throw.
     */
    public Integer getIntTime() {
        return Integer.parseInt(scheduledTime.replace(":", ""));
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
