/*
 * Response listing reservation types under "reservation_types", together with the id from
 * "reservation_service_id". The list is exposed through ModelList's getList.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;

import java.util.List;

public class ReservationTypesResponse extends ModelList {

    /**
     * A boxed Long, so a reply without the key leaves it null rather than 0. Callers must check
     * for null before unboxing it.
     */
    @SerializedName("reservation_service_id")
    private Long serviceId;

    @SerializedName("reservation_types")
    private List<ReservationTypeModel> reservationTypes;

    public ReservationTypesResponse(List<ReservationTypeModel> reservationTypes) {
        this.reservationTypes = reservationTypes;
    }

    @Override
    public List getList() {
        return reservationTypes;
    }

    public Long getServiceId() {
        return serviceId;
    }
}
