/*
 * Holds the list of reservations from the "reservations" key, plus the inherited error fields.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;

import java.util.List;

public class UserReservationsResponse extends BaseResponse {

    @SerializedName("reservations")
    private List<UserReservationModel> reservations;

    /**
     * Keeps the passed list by reference, so getReservations returns the same object the caller
     * supplied.
     */
    public UserReservationsResponse(List<UserReservationModel> reservations) {
        this.reservations = reservations;
    }

    public List<UserReservationModel> getReservations() {
        return reservations;
    }
}
