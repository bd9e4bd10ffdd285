/*
 * Robolectric tests of guest reservations against the test server's seeded hotel data. They cover
 * booking a slot reached from the drawer, cancelling a booking from the my-bookings screen,
 * refreshing services without replacing stored rows, and an unknown type closing the calendar.
 * Each test pairs a room first, which sets which guest the server sees and so which ids the
 * assertions use. The helpers work on an open calendar: calendarOf waits until its pager has an
 * adapter, and slot, tapSlot and counter read the fragment's slot lists, the pager's pages and the
 * toolbar badge after that. reservationAt reads the server's own record, so server state is
 * checked apart from what the screen shows.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.ReservationCalendarActivity;
import com.prilenex.ilumio_hospitality.activities.ReservationServiceTypesActivity;
import com.prilenex.ilumio_hospitality.activities.UserReservationsActivity;
import com.prilenex.ilumio_hospitality.database.repository.ReservationServiceRepository;
import com.prilenex.ilumio_hospitality.model.ServiceSlot;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.results.ReservationServicesResult;
import com.prilenex.ilumio_hospitality.views.CalendarView;
import com.prilenex.ilumio_hospitality.views.ReservationCalendarView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReservationsTest extends GuestScreenTest {

    /** Tomorrow's 09:00 and 16:00 half-hour slots; tomorrow's list starts at 00:00. */
    private static final int NINE = 18;
    /**
     * Indices count half-hour steps from 00:00, so 16 × 2 = 32 and 9 × 2 = 18; the cancelling test
     * uses FOUR_PM on day 2, not tomorrow.
     */
    private static final int FOUR_PM = 32;

    /**
     * Returns the fragment only after the pager's adapter is set, so callers that read slots or
     * pages right after opening the calendar do not see an empty pager.
     */
    private static ReservationCalendarFragment calendarOf(ActivityController<ReservationCalendarActivity> calendar) {
        ReservationCalendarFragment fragment = (ReservationCalendarFragment) calendar.get().getSupportFragmentManager().findFragmentById(R.id.calendar_fragment);
        waitFor(() -> ((ViewPager) calendar.get().findViewById(R.id.calendar_pager)).getAdapter() != null);
        return fragment;
    }

    /**
     * day is the pager page index, 1 being tomorrow as the constants assume; an index past the
     * day's list throws IndexOutOfBoundsException.
     */
    private static ServiceSlot slot(ReservationCalendarFragment calendar, int day, int index) {
        return calendar.getReservationSlots().getSlots(day).get(index);
    }

    /** Taps a slot of the day's page, as a finger does. */
    private static void tapSlot(ActivityController<ReservationCalendarActivity> calendar, int day, int index) {
        ViewPager pager = (ViewPager) calendar.get().findViewById(R.id.calendar_pager);
        pager.setCurrentItem(day);
        waitFor(() -> true);
        // The pager's children are only the pages it currently holds and need not follow page
        // order, so each page is matched by its own day field rather than by child position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ReservationCalendarView page = (ReservationCalendarView) pager.getChildAt(i).findViewById(R.id.calendar);
            if ((int) field(page, ReservationCalendarView.class, "day") == day) {
                // Aims at the middle of the slot's band, taking the slots as equal slices of the
                // page height: for example a 960 px page with 48 slots puts index 18 at 960 × 18.5
                // / 48 = 370 px.
                float y = page.getHeight() * (index + 0.5f) / calendarOf(calendar).getReservationSlots().getSlots(day).size();
                tap(page, 10, y);
                // Reads the view's private selection through reflection to prove the tap landed on
                // the intended slot and not a neighbour.
                assertEquals(index, (int) field(page, CalendarView.class, "selectedSlot"));
                return;
            }
        }
        // Reached when none of the held pages shows the day, such as when setCurrentItem did not
        // bring it among the pager's children.
        throw new AssertionError("no page for day " + day);
    }

    /** The toolbar badge of the coming reservations, "" when hidden. */
    private static String counter(ActivityController<ReservationCalendarActivity> calendar) {
        TextView counter = (TextView) calendar.get().findViewById(R.id.counter);
        // isShown is false when the badge or any parent is not visible, so a hidden badge counts
        // as "" even if it still holds old text.
        return counter.isShown() ? counter.getText().toString() : "";
    }

    private static JsonObject reservationAt(long guestId, DateTime start) {
        // Matches on both guest and exact start millis; the first match wins, and null means no
        // such reservation, which the cancelling test relies on.
        for (JsonObject reservation : server().middleware().reservations()) {
            if (reservation.get("guest_id").getAsLong() == guestId && reservation.get("start_ms").getAsLong() == start.getMillis()) {
                return reservation;
            }
        }
        return null;
    }

    @Test
    public void bookingFromTheDrawerTakesTheSlot() {
        pair("103");
        ReservationServicesFragment services = openFromDrawer(MainMenuItem.RESERVATIONS, ReservationServicesFragment.class);
        waitFor(() -> services.getReservationServices() != null);
        clickRow((ListView) services.getView().findViewById(R.id.list), indexOfName(services.getReservationServices(), "Spa"));
        ActivityController<ReservationServiceTypesActivity> types = next(main, ReservationServiceTypesActivity.class);
        ReservationServiceTypesFragment typeList = (ReservationServiceTypesFragment) types.get().getSupportFragmentManager().findFragmentById(R.id.servicetypes_fragment);
        waitFor(() -> typeList.getReservationTypes() != null);
        clickRow((ListView) types.get().findViewById(R.id.list), indexOfName(typeList.getReservationTypes(), "Classic massage"));

        ActivityController<ReservationCalendarActivity> calendar = next(types, ReservationCalendarActivity.class);
        ReservationCalendarFragment fragment = calendarOf(calendar);
        // The first child of the tab strip holds one tab per day, so 7 means a week of pages.
        assertEquals(7, ((ViewGroup) ((ViewGroup) calendar.get().findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildCount());
        // The seeded slot starts with two free seats; booking should take exactly one.
        assertEquals(2, slot(fragment, 1, NINE).getAvailableSeats());
        assertEquals("", counter(calendar));

        tapSlot(calendar, 1, NINE);
        // The book button over the selection calls this; under Robolectric its text, and so the
        // button, has no width to tap.
        fragment.onRangeSelected(1, NINE);
        awaitToast(calendar.get().getString(R.string.booking_ok));
        // withTimeAtStartOfDay zeroes minutes, seconds and millis, so after withHourOfDay(9) the
        // millis equal the slot start that reservationAt compares exactly.
        DateTime nineTomorrow = DateTime.now().withTimeAtStartOfDay().plusDays(1).withHourOfDay(9);
        // The booking is stored on the server under guest 4, the guest it holds for the room
        // paired above.
        assertEquals(1, reservationAt(4, nineTomorrow).get("reservation_resource_id").getAsLong());
        // The waits let the screen catch up with the server: seats go from 2 to 1, then the badge
        // shows one coming reservation.
        waitFor(() -> slot(fragment, 1, NINE).getAvailableSeats() == 1);
        waitFor(() -> "1".equals(counter(calendar)));
        // The calendar reports success to whatever started it for a result.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(calendar.get()).getResultCode());
    }

    @Test
    public void cancellingInMyBookingsFreesTheSlot() {
        pair("102");
        // As the advert action opens it, by ids: Tennis, court hour.
        ActivityController<ReservationCalendarActivity> calendar = Robolectric.buildActivity(ReservationCalendarActivity.class,
                ReservationCalendarActivity.createIntentByIds(org.robolectric.RuntimeEnvironment.getApplication(), 2, 3)).setup();
        ReservationCalendarFragment fragment = calendarOf(calendar);
        DateTime fourPm = DateTime.now().withTimeAtStartOfDay().plusDays(2).withHourOfDay(16);
        // A reservation of guest 2 at 16:00 the day after tomorrow is seeded on the server, and
        // the calendar shows that slot as OTHER_RESERVED.
        assertTrue(reservationAt(2, fourPm) != null);
        assertEquals(ServiceSlot.Availability.OTHER_RESERVED, slot(fragment, 2, FOUR_PM).getAvailability());

        shadowOf(calendar.get()).clickMenuItem(R.id.my_booking);
        ActivityController<UserReservationsActivity> mine = next(calendar, UserReservationsActivity.class);
        ListView rows = (ListView) mine.get().findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Row 0 is the service, row 1 its only coming reservation.
        android.view.View row = shownRow(rows, 1);
        // Cancelling takes two clicks in this order: the row's slider, then its trash.
        row.findViewById(R.id.reservation_slider).performClick();
        row.findViewById(R.id.reservation_trash).performClick();
        awaitToast(mine.get().getString(R.string.reservation_cancelled));
        // The server record is gone once the toast has shown.
        assertEquals(null, reservationAt(2, fourPm));

        // After the bookings screen finishes and the calendar is back in front, the freed slot
        // must show as FREE there.
        mine.get().finish();
        back(calendar, mine.get());
        waitFor(() -> slot(fragment, 2, FOUR_PM).getAvailability() == ServiceSlot.Availability.FREE);
    }

    @Test
    public void refreshWithUnchangedServicesKeepsTheStoredRows() {
        pair("103");
        // Two forced fetches of the same services: if the second replaced the stored rows, the
        // local id of server id 1 would change.
        MiddlewareClient.getInstance().getServices(ForceUpdate.YES);
        bus.await(ReservationServicesResult.class);
        Long stored = ReservationServiceRepository.getInstance().getByServerId(1).getId();
        // Cleared so the second await cannot return the first fetch's result.
        bus.events.clear();
        MiddlewareClient.getInstance().getServices(ForceUpdate.YES);
        bus.await(ReservationServicesResult.class);
        assertEquals(stored, ReservationServiceRepository.getInstance().getByServerId(1).getId());
    }

    @Test
    public void aTypeTheHotelDoesNotHaveClosesTheCalendarWithAnError() {
        pair("102");
        ActivityController<ReservationCalendarActivity> calendar = Robolectric.buildActivity(ReservationCalendarActivity.class,
                ReservationCalendarActivity.createIntentByIds(org.robolectric.RuntimeEnvironment.getApplication(), 2, 99)).setup();
        // Type 99 is not among the hotel's types for service 2, so the calendar shows the generic
        // error and finishes itself.
        awaitToast(calendar.get().getString(R.string.error_occurred));
        assertTrue(calendar.get().isFinishing());
    }

    /**
     * Returns the position of the first row whose name matches, as clickRow needs; the wildcard
     * type lets it take both the services and the types lists, and a missing name throws
     * AssertionError.
     */
    private static int indexOfName(List<? extends com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel> models, String name) {
        for (int i = 0; i < models.size(); i++) {
            if (name.equals(models.get(i).getName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }
}
