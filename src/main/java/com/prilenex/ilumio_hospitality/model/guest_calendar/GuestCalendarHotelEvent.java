/*
 * Adapts a ScheduledHotelEventData to the calendar event type. It reads the dates from the wrapped
 * object, the name and description from its nested event, and supplies the hotel-event color.
 */
package com.prilenex.ilumio_hospitality.model.guest_calendar;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.network.data.ScheduledHotelEventData;

import org.joda.time.DateTime;

public class GuestCalendarHotelEvent extends GuestCalendarEvent {

    private ScheduledHotelEventData scheduledEvent;

    public GuestCalendarHotelEvent(ScheduledHotelEventData event) {
        scheduledEvent = event;
    }

    @Override
    public int getColorId() {
        return R.color.guest_calendar_hotel_event;
    }

    @Override
    public String getDescription() {
        // Reads the nested event's description. The inherited setters don't affect these
        // overridden getters, so setDescription or setName has no visible effect here.
        return scheduledEvent.getEvent().getDescription();
    }

    @Override
    public DateTime getEndDate() {
        return scheduledEvent.getEndDate();
    }

    public ScheduledHotelEventData getEvent() {
        return scheduledEvent;
    }

    @Override
    public String getName() {
        return scheduledEvent.getEvent().getTitle();
    }

    @Override
    public DateTime getStartDate() {
        return scheduledEvent.getStartDate();
    }
}
