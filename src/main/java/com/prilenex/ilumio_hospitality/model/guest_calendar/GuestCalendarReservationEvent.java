/*
 * Adapts a UserReservationModel to the calendar event type. It takes the start from the
 * reservation's date and the end and name from the reservation, and supplies the reservation
 * color.
 */
package com.prilenex.ilumio_hospitality.model.guest_calendar;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;

import org.joda.time.DateTime;

/**
 * getDescription isn't overridden, so it returns the base field, which stays null unless
 * setDescription is called.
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
    public DateTime getEndDate() {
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
    public DateTime getStartDate() {
        return reservation.getDate();
    }
}
