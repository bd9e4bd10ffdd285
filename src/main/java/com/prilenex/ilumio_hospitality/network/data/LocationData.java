/*
 * Gson writes the two coordinates as "latitude" and "longitude"; the fields are set once, in the
 * constructor.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the phone's position.
 */
public class LocationData {

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public LocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
