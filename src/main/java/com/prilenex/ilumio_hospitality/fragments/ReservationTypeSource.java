/*
 * Context provider that also hands out a list of reservation type models.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;

import java.util.ArrayList;

public interface ReservationTypeSource extends ContextProvider {
    ArrayList<ReservationTypeModel> getReservationTypes();
}
