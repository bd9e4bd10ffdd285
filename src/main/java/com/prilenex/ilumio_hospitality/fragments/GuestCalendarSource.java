/*
 * Lets a calendar view turn a list position into a Joda DateTime and then fetch that day's guest
 * events.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarDayEvents;

public interface GuestCalendarSource extends ContextProvider {
    org.joda.time.DateTime getDate(int position);

    GuestCalendarDayEvents getDayEvents(org.joda.time.DateTime date);
}
