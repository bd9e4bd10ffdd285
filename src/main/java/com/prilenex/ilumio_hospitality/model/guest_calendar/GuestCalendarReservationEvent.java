package com.prilenex.ilumio_hospitality.model.guest_calendar;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;

import org.a.a.b_2;

/**
 * Calendar event backed by a user reservation; its start date is the reservation date.
 */
public class GuestCalendarReservationEvent extends GuestCalendarEvent {

    private UserReservationModel reservation;

    public GuestCalendarReservationEvent(UserReservationModel reservation) {
        this.reservation = reservation;
    }

    @Override
    public int getColorId() {
        return R.color.reservation_calendar_reservation;
    }

    @Override
    public b_2 getEndDate() {
        return reservation.getEndDate();
    }

    @Override
    public String getName() {
        return reservation.getName();
    }

    public UserReservationModel getReservation() {
        return reservation;
    }

    @Override
    public b_2 getStartDate() {
        return reservation.getDate();
    }
}
