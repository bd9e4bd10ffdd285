package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * The room's Hue bridge: its address and the user name it has whitelisted.
 */
public class HueData {

    /**
     * There are no setters, so only Gson fills these fields from "bridge_ip" and "username".
     */
    @SerializedName("bridge_ip")
    private String bridgeIp;
    @SerializedName("username")
    private String username;

    public String getBridgeIp() {
        return bridgeIp;
    }

    public String getUsername() {
        return username;
    }
}
