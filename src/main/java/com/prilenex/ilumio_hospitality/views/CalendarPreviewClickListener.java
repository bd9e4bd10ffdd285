package com.prilenex.ilumio_hospitality.views;

import java.util.ArrayList;

/**
 * Told when a drawn reservation block is tapped, with the server ids of the reservations it
 * stands for.
 */
public interface CalendarPreviewClickListener {
    /**
     * One block can stand for several reservations, hence a list of ids.
     */
    void onReservationPreviewClick(ArrayList<Long> reservationIds);
}
