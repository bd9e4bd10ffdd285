/*
 * Exposes the reservation services from the "services" key through ModelList's getList, so code
 * holding any ModelList can read them without knowing the concrete class.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;

import java.util.List;

public class ReservationServicesResponse extends ModelList {

    @SerializedName("services")
    private List<ReservationServiceModel> bookServices;

    /**
     * Keeps the given list; getList returns that same reference.
     */
    public ReservationServicesResponse(List<ReservationServiceModel> bookServices) {
        this.bookServices = bookServices;
    }

    @Override
    public List<ReservationServiceModel> getList() {
        return bookServices;
    }
}
