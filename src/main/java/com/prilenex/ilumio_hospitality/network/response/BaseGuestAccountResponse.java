/*
 * Shared base for guest-account replies. It adds the box IP, hotel id, OTT flag, server version
 * and service settings to the inherited error fields, each mapped by Gson from a snake_case key.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.ServicesData;

public class BaseGuestAccountResponse extends BaseResponse {

    @SerializedName("ip")
    protected String boxIp;
    /**
     * Filled from "external_hotel_id", not from a key named hotel_id. Being primitive, it stays 0
     * when the key is absent.
     */
    @SerializedName("external_hotel_id")
    protected long hotelId;
    @SerializedName("ott_enabled")
    protected boolean isOtt;
    @SerializedName("server_version")
    protected int serverVersion;
    /**
     * Starts as an empty ServicesData. When Gson builds the object through the default constructor
     * and the JSON omits "services", getServices still returns a non-null value.
     */
    @SerializedName("services")
    protected ServicesData services = new ServicesData();

    public String getBoxIp() {
        return boxIp;
    }

    public long getHotelId() {
        return hotelId;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public ServicesData getServices() {
        return services;
    }

    public boolean isOtt() {
        return isOtt;
    }
}
