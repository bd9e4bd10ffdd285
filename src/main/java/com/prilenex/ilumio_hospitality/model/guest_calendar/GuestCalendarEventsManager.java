/*
 * Builds and caches per-day calendar event lists from two sources: user reservations and scheduled
 * hotel events. The setters sort each source by date, and selectEventsForDay relies on that order
 * to stop scanning early. getDayEvents looks up a cache keyed by DateFormats.toDateKey and builds
 * a day only on its first request. The setters don't touch the cache, so call clear after
 * replacing a source, or days built earlier keep their old events.
 */
package com.prilenex.ilumio_hospitality.model.guest_calendar;

import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;
import com.prilenex.ilumio_hospitality.manager.DateFormats;
import com.prilenex.ilumio_hospitality.network.data.ScheduledHotelEventData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.joda.time.DateTime;

public class GuestCalendarEventsManager {

    private List<UserReservationModel> userReservations = new ArrayList<>();
    private List<ScheduledHotelEventData> scheduledHotelEvents = new ArrayList<>();

    /**
     * Cache of days already built, keyed by date key. Hashtable rejects null values, but
     * selectEventsForDay always returns a new object.
     */
    private Hashtable<Long, GuestCalendarDayEvents> dayEvents = new Hashtable<>();

    public List<GuestCalendarEvent> events = new ArrayList<>();

    /**
     * Wraps every reservation and hotel event whose date key equals the requested day's key, then
     * sorts the combined result by start date.
     */
    private GuestCalendarDayEvents selectEventsForDay(DateTime dateTime) {
        long date = DateFormats.toDateKey(dateTime);

        GuestCalendarDayEvents result = new GuestCalendarDayEvents();
        for (UserReservationModel userReservation : userReservations) {
            long eventDate = DateFormats.toDateKey(userReservation.getDate());
            if (date == eventDate) {
                result.addEvent(new GuestCalendarReservationEvent(userReservation));

            } else if (userReservation.getDate().withTimeAtStartOfDay().isAfter(dateTime.withTimeAtStartOfDay())) {
                break;
            }
        }
        for (ScheduledHotelEventData hotelEvent : scheduledHotelEvents) {
            long eventDate = DateFormats.toDateKey(hotelEvent.getStartDate());
            if (date == eventDate) {
                result.addEvent(new GuestCalendarHotelEvent(hotelEvent));

            } else if (hotelEvent.getStartDate().withTimeAtStartOfDay().isAfter(dateTime.withTimeAtStartOfDay())) {
                break;
            }
        }
        result.sortEvents();

        return result;
    }

    public void clear() {
        dayEvents.clear();
    }

    /**
     * A cache hit returns the same instance each time, so any change a caller makes to it persists
     * for later calls.
     */
    public GuestCalendarDayEvents getDayEvents(DateTime dateTime) {
        GuestCalendarDayEvents result;

        long date = DateFormats.toDateKey(dateTime);
        if (dayEvents.containsKey(date)) {
            result = dayEvents.get(date);

        } else {
            result = selectEventsForDay(dateTime);
            dayEvents.put(date, result);
        }
        return result;
    }

    /**
     * Sorts the caller's list in place by ScheduledHotelEventData's natural ordering. The early
     * break in selectEventsForDay depends on that ordering following start date.
     */
    public void setHotelEvents(List<ScheduledHotelEventData> hotelEvents) {
        this.scheduledHotelEvents = hotelEvents;
        Collections.sort(scheduledHotelEvents);
    }

    /**
     * Sorts the caller's list in place by ascending date, the order that the early break in
     * selectEventsForDay needs.
     */
    public void setUserReservations(List<UserReservationModel> userReservations) {
        this.userReservations = userReservations;
        Collections.sort(this.userReservations, new Comparator<UserReservationModel>() {
            @Override
            public int compare(UserReservationModel lhs, UserReservationModel rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });
    }
}
