/*
 * Carries one reservation read from the "reservation" key; getReservation returns null when the
 * reply omits it.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;

public class UserReservationResponse extends BaseResponse {

    @SerializedName("reservation")
    private UserReservationModel reservation;

    public UserReservationModel getReservation() {
        return reservation;
    }
}
