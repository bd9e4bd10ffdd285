/*
 * Holds one flight as read from JSON by Gson, mapping the API's snake_case keys onto fields that
 * are exposed through read-only getters. The scheduled date and time arrive as two separate raw
 * strings and are not parsed here. The id is the only field with a setter, so callers can assign
 * or overwrite it after deserialization.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

public class FlightData {

    @SerializedName("airline_name")
    private String airline;
    @SerializedName("destination")
    private String destination;
    @SerializedName("destination_code")
    private String destinationCode;
    @SerializedName("number")
    private String flightNumber;
    @SerializedName("gate")
    private String gate;
    /**
     * Stays 0 when the JSON has no "id" key, because it is a primitive long rather than a nullable
     * Long.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("origin")
    private String origin;
    @SerializedName("origin_code")
    private String originCode;
    @SerializedName("scheduled_date")
    private String scheduledDate;
    @SerializedName("scheduled_time")
    private String scheduledTime;
    /**
     * Filled from the "status_info" key and returned as-is by getStatus.
     */
    @SerializedName("status_info")
    private String status;
    @SerializedName("terminal")
    private String terminal;

    public String getAirline() {
        return airline;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getGate() {
        return gate;
    }

    public long getId() {
        return id;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginCode() {
        return originCode;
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

    public void setId(long id) {
        this.id = id;
    }
}
