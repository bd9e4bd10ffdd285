/*
 * Account reply carrying the list under "guests" together with the box, hotel, version and service
 * fields inherited from BaseGuestAccountResponse.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.GuestData;

import java.util.List;

public class GuestsAccountsResponse extends BaseGuestAccountResponse {

    @SerializedName("guests")
    private List<GuestData> guests;

    public List<GuestData> getGuests() {
        return guests;
    }
}
