package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.reservation.ReservationRows;

/**
 * Supplies the reservation rows and whether the list is in select mode.
 */
public interface ReservationRowsSource extends ContextProvider {

    /**
     * Extends ContextProvider, so an implementer also supplies its context.
     */
    ReservationRows getReservationRows();

    boolean isSelectMode();

}
