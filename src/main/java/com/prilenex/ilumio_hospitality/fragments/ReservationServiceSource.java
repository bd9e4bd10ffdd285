/*
 * Context provider that also hands out a list of reservation service models.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;

import java.util.ArrayList;

public interface ReservationServiceSource extends ContextProvider {
    ArrayList<ReservationServiceModel> getReservationServices();
}
