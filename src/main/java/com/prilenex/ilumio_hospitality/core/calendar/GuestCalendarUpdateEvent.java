/*
 * Bus event that wraps one GuestCalendarEvent, exposed through getEvent, for subscribers that
 * react to calendar updates.
 */
package com.prilenex.ilumio_hospitality.core.calendar;

import com.prilenex.ilumio_hospitality.core.BaseEvent;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarEvent;

@SuppressWarnings("UnusedDeclaration")
public class GuestCalendarUpdateEvent extends BaseEvent {

    private GuestCalendarEvent event;

    public GuestCalendarUpdateEvent(GuestCalendarEvent event) {
        this.event = event;
    }

    public GuestCalendarEvent getEvent() {
        return event;
    }
}
