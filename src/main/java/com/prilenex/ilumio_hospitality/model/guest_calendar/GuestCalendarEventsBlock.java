/*
 * Collects calendar events in insertion order, with no sorting, and exposes the live list.
 */
package com.prilenex.ilumio_hospitality.model.guest_calendar;

import java.util.ArrayList;
import java.util.List;

public class GuestCalendarEventsBlock {

    private List<GuestCalendarEvent> events = new ArrayList<>();

    public void add(GuestCalendarEvent event) {
        events.add(event);
    }

    public List<GuestCalendarEvent> getEvents() {
        return events;
    }
}
