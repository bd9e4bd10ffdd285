/*
 * Guest-account reply that adds one guest object, taken from the "user" key, to the shared account
 * fields.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.GuestData;

public class GuestAccountResponse extends BaseGuestAccountResponse {

    @SerializedName("user")
    private GuestData guest;

    public GuestData getUser() {
        return guest;
    }
}
