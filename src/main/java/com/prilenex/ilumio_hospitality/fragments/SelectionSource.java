package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.reservation.ReservationSlots;

import java.util.ArrayList;

/**
 * Receives the chosen day and slot and the reservations to open, and supplies the slots.
 */
public interface SelectionSource extends ContextProvider {
    void onRangeSelected(int day, int slotIndex);

    ReservationSlots getReservationSlots();

    void openUserReservations(ArrayList<Long> reservationIds);
}
