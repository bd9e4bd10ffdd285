package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.reservation.ReservationRows;

/**
 * Supplies the reservation rows and a checked flag.
 */
public interface ProfileSource extends ContextProvider {

    ReservationRows getReservationRows();

    boolean isChecked();

}
