/*
 * Holds one day's calendar events in a list ordered by start date, through GuestCalendarEvent's
 * compareTo.
 */
package com.prilenex.ilumio_hospitality.model.guest_calendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuestCalendarDayEvents {

    private List<GuestCalendarEvent> events = new ArrayList<>();

    /**
     * Appends without sorting; call sortEvents after a batch of adds.
     */
    public void addEvent(GuestCalendarEvent event) {
        events.add(event);
    }

    public List<GuestCalendarEvent> getEvents() {
        return events;
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered and must be mutable.
     */
    public void setEvents(List<GuestCalendarEvent> events) {
        this.events = events;
        Collections.sort(this.events);
    }

    public void sortEvents() {
        Collections.sort(this.events);
    }
}
