/*
 * A reservable time slot that tracks the resources and seats available in it, plus a reservation
 * state that reserve and cancel switch. setAvailability fixes both the current and the original
 * state. reserve changes only the current one to USER_RESERVED, and cancel restores whatever
 * setAvailability last set.
 */
package com.prilenex.ilumio_hospitality.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceSlot extends Slot {

    private List<Long> availableResources = new ArrayList<>();
    private Availability availability;
    private Availability originalAvailability;
    private int availableSeats;

    public ServiceSlot(long id, Date time) {
        super(id, time);
    }

    public void addAvailableResource(Long resourceId) {
        availableResources.add(resourceId);
    }

    /**
     * Starts at 0 and is only ever increased, one call per seat.
     */
    public void addAvailableSeat() {
        availableSeats++;
    }

    public void cancel() {
        availability = originalAvailability;
    }

    public Availability getAvailability() {
        return availability;
    }

    public List<Long> getAvailableResources() {
        return availableResources;
    }

    public int getAvailableSeats() {
        return availableSeats;
    }

    public Availability getOriginalAvailability() {
        return originalAvailability;
    }

    public void reserve() {
        availability = Availability.USER_RESERVED;
    }

    public void setAvailability(Availability availability) {
        this.availability = availability;
        this.originalAvailability = availability;
    }

    public enum Availability {

        FREE,
        OTHER_RESERVED,
        USER_RESERVED,
        NOT_ALLOWED

    }

}
