/*
 * A Slot with an id and a date, tagged as free, reserved or named-reserved, and carrying the
 * reservation record passed in.
 */
package com.prilenex.ilumio_hospitality.model;

import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;

import java.util.Date;

public class UserSlot extends Slot {

    public enum SlotType {
        FREE, RESERVED, NAMED_RESERVED
    }

    /**
     * Set only in the constructor, since there is no setter.
     */
    private SlotType type;

    private UserReservationModel reservation;

    public UserSlot(long id, Date date, UserReservationModel reservation, SlotType type) {
        super(id, date);
        this.reservation = reservation;
        this.type = type;
    }

    public UserReservationModel getReservation() {
        return reservation;
    }

    public SlotType getType() {
        return type;
    }

}
