package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.reservation.ReservationSlots;

import java.util.ArrayList;

/**
 * Receives the selected range and ids, and supplies the slots.
 */
public interface SelectionSource extends ContextProvider {
    void onRangeSelected(int startDate, int endDate);

    ReservationSlots getReservationSlots();

    void setSelectedIds(ArrayList<Long> selectedIds);
}
