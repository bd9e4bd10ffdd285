/*
 * Holds one display row built by ReservationRows: its kind, the reservation it shows, and whether
 * it sits in the archived section. A header row carries its service's first reservation, and the
 * archive button carries null.
 */
package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;

public class RowItem {
    final ReservationRows owner;
    private RowType type;
    private UserReservationModel reservation;
    private boolean archived;

    public RowItem(ReservationRows owner, RowType type, UserReservationModel reservation, boolean archived) {
        this.owner = owner;
        this.type = type;
        this.reservation = reservation;
        this.archived = archived;
    }

    public RowType getType() {
        return type;
    }

    public UserReservationModel getReservation() {
        return reservation;
    }

    public boolean isArchived() {
        return archived;
    }
}
