/*
 * Checks the guest calendar after pairing room 101. The pager must open on today, centred in its
 * range of pages, and the loaded days must mix the guest's reservations with hotel events. Taps
 * are simulated on the page whose private dayEvents field matches the wanted day. Tapping a hotel
 * event shows a dialog titled with its name, while tapping a reservation starts the reservations
 * screen with that reservation's id selected. A last test draws a view made in code and records
 * the paint style of each rectangle drawn after a touch.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.UserReservationsActivity;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarDayEvents;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarEvent;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarHotelEvent;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarReservationEvent;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.network.results.HotelEventsResult;
import com.prilenex.ilumio_hospitality.views.GuestCalendarView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuestCalendarTest extends GuestScreenTest {

    private static List<String> names(GuestCalendarDayEvents day) {
        // Keeps the order getEvents returns, so the assertions check order as well as names.
        List<String> names = new ArrayList<>();
        for (GuestCalendarEvent event : day.getEvents()) {
            names.add(event.getName());
        }
        return names;
    }

    /** Draws the day's page (which lays out its events) and taps it at the time. */
    private static void tapAt(GuestCalendarFragment calendar, GuestCalendarDayEvents day, int hour, int minute) {
        ViewPager pager = (ViewPager) calendar.getView().findViewById(R.id.calendar_pager);
        // The pager's children are not indexed by page position, so each child page is checked
        // against the day's events by identity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GuestCalendarView page = (GuestCalendarView) pager.getChildAt(i).findViewById(R.id.calendar);
            if (field(page, GuestCalendarView.class, "dayEvents") == day) {
                page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
                // The view's height covers 24 hours, so y is height/24 times (hour + minute/60).
                // For example, 19:30 on a 2400-pixel view gives 100 × 19.5 = 1950; the height is
                // divided by 24 in integers first.
                tap(page, page.getWidth() / 2, page.getHeight() / 24 * (hour + minute / 60f));
                return;
            }
        }
        // Reached when no current child page of the pager holds that day.
        throw new AssertionError("no page for the day");
    }

    @Test
    public void calendarOpensOnTodayWithAsManyDaysBeforeAsAfter() {
        pair("101");
        GuestCalendarFragment calendar = openFromDrawer(MainMenuItem.CALENDAR, GuestCalendarFragment.class);
        ViewPager pager = (ViewPager) calendar.getView().findViewById(R.id.calendar_pager);
        // The pages after the current one must number the same as those before it: with 7 pages,
        // current item 3 leaves 3 on each side.
        assertEquals(pager.getAdapter().getCount() - 1 - pager.getCurrentItem(), pager.getCurrentItem());
        assertEquals(DateTime.now().toLocalDate(), calendar.getDate(pager.getCurrentItem()).toLocalDate());
    }

    @Test
    public void daysShowOwnReservationsAndHotelEventsAndATapOpensThem() {
        pair("101");
        GuestCalendarFragment calendar = openFromDrawer(MainMenuItem.CALENDAR, GuestCalendarFragment.class);
        // Waits for the hotel events result on the bus, so the days hold hotel events as well as
        // reservations.
        bus.await(HotelEventsResult.class);
        DateTime today = DateTime.now();
        assertEquals("[Wine tasting]", names(calendar.getDayEvents(today)).toString());
        assertEquals("[City walk]", names(calendar.getDayEvents(today.plusDays(1))).toString());
        GuestCalendarDayEvents inTwoDays = calendar.getDayEvents(today.plusDays(2));
        // Two days ahead, the single event is the guest's reservation named Aromatherapy.
        assertTrue(inTwoDays.getEvents().get(0) instanceof GuestCalendarReservationEvent);
        assertEquals("[Aromatherapy]", names(inTwoDays).toString());
        assertTrue(calendar.getDayEvents(today.plusDays(5)).getEvents().get(0) instanceof GuestCalendarHotelEvent);

        // 19:30 falls inside the wine tasting, a hotel event, so the tap should raise an alert
        // dialog titled with its name.
        tapAt(calendar, calendar.getDayEvents(today), 19, 30);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("Wine tasting", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString());

        ((ViewPager) calendar.getView().findViewById(R.id.calendar_pager)).setCurrentItem(calendar.pagerAdapter.getCenterPosition() + 2);
        // The condition already holds, so this only passes through waitFor once after the page
        // change, before the new page is tapped.
        waitFor(() -> true);
        tapAt(calendar, inTwoDays, 14, 30);
        // Tapping a reservation starts UserReservationsActivity instead of showing a dialog.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UserReservationsActivity.class.getName(), opened.getComponent().getClassName());
        long id = ((GuestCalendarReservationEvent) inTwoDays.getEvents().get(0)).getReservation().getServerId();
        // The extra's string form is a bracketed id list, for example "[42]" for a reservation
        // with server id 42.
        assertEquals("[" + id + "]", String.valueOf(opened.getSerializableExtra("reservations_to_select")));
    }

    @Test
    public void aDayMadeInCodeIsDrawnAndATouchedEventIsOutlinedNotCovered() {
        pair("101");
        GuestCalendarFragment calendar = openFromDrawer(MainMenuItem.CALENDAR, GuestCalendarFragment.class);
        bus.await(HotelEventsResult.class);
        GuestCalendarView view = new GuestCalendarView(main.get());
        view.setDayEvents(calendar.getDayEvents(DateTime.now()));
        // The width is exactly 480 pixels; a height spec of 0 means UNSPECIFIED, so the view picks
        // its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 480, view.getMeasuredHeight());
        // This first draw lays the events out, so the touch below can find one.
        Bitmap shot = Bitmap.createBitmap(480, view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));

        // Wine tasting runs from 19:00 to 21:00: its fill, then the outline of the touched event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 460, view.getHeight() / 24f * 20, 0));
        List<Paint.Style> rects = new ArrayList<>();
        // This canvas records only each rectangle's paint style and draws nothing, so the list
        // shows the order in which rectangles are drawn.
        view.draw(new Canvas(shot) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                rects.add(paint.getStyle());
            }
        });
        // One filled rectangle and then one stroked one: the touched event is outlined on top of
        // its fill rather than covered.
        assertEquals("[FILL, STROKE]", rects.toString());
    }
}
