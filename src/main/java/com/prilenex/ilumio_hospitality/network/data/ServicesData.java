/*
 * Holds feature switches read from the server, one each for TV streams, reservations, calendar and
 * VOD. Every flag defaults to true, and Gson builds the object through its implicit no-argument
 * constructor. A key missing from the response therefore leaves that feature enabled.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

public class ServicesData {

    @SerializedName("hls_streams")
    private boolean isTVEnabled = true;

    @SerializedName("reservations")
    private boolean isReservationsEnabled = true;

    @SerializedName("calendar")
    private boolean isCalendarEnabled = true;

    @SerializedName("vod")
    private boolean isVodEnabled = true;

    public boolean isCalendarEnabled() {
        return isCalendarEnabled;
    }

    public boolean isReservationsEnabled() {
        return isReservationsEnabled;
    }

    public boolean isTVEnabled() {
        return isTVEnabled;
    }

    public boolean isVodEnabled() {
        return isVodEnabled;
    }
}
