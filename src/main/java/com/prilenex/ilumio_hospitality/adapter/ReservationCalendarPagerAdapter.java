/*
 * Pages through the days of a reservation calendar, one ReservationCalendarView inside a
 * ScrollView per day position, all fed from the SelectionSource's reservation slots. Slot taps
 * keep a single selection across all days in selectedDay and selectedSlotPosition, and book and
 * preview taps go straight to the source. Each day's scroll offset is captured when its page is
 * destroyed or state is saved, and restored when the page is rebuilt. Offsets and selection go
 * into a Bundle that restoreState reads back. calendarViews and scrollViews hold only live pages
 * and are null elsewhere.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.SelectionSource;
import com.prilenex.ilumio_hospitality.views.CalendarBookClickListener;
import com.prilenex.ilumio_hospitality.views.CalendarPreviewClickListener;
import com.prilenex.ilumio_hospitality.views.CalendarSlotClickListener;
import com.prilenex.ilumio_hospitality.views.ReservationCalendarView;

import java.util.ArrayList;

public class ReservationCalendarPagerAdapter extends CalendarPagerAdapter {
    private final String scrollPositionsKey = "ScrollPositions";
    private final String selectionDayKey = "SelectionDay";
    private final String selectionSlotKey = "SelectionSlotPosition";
    private ReservationCalendarView[] calendarViews;
    private ScrollView[] scrollViews;
    SelectionSource fragment;
    /**
     * Indexed by day position; 0 means not scrolled.
     */
    int[] scrollPositions;
    /**
     * -1 in both selectedDay and selectedSlotPosition means nothing is selected.
     */
    int selectedDay = -1;
    int selectedSlotPosition = -1;

    public ReservationCalendarPagerAdapter(SelectionSource fragment, int size) {
        super(fragment.getContext(), size);
        this.fragment = fragment;
        calendarViews = new ReservationCalendarView[size];
        scrollPositions = new int[size];
        scrollViews = new ScrollView[size];
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.reservation_calendar_day, container, false);
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.calendar_scroll);
        final ReservationCalendarView calendarView = (ReservationCalendarView) view.findViewById(R.id.calendar);

        calendarView.setDayData(position, fragment.getReservationSlots());
        calendarView.setOnBookClickListener(new CalendarBookClickListener() {
            @Override
            public void onBookClick(int day, int slotIndex) {
                fragment.onRangeSelected(day, slotIndex);
            }
        });
        calendarView.setOnSlotClickListener(new CalendarSlotClickListener() {
            @Override
            public void onSlotClick(int slotPosition) {
                // Only a slot whose range is available becomes the selection. Picking one on a
                // different day first resets the old day's view, so at most one day shows a
                // selection.
                if (fragment.getReservationSlots().isRangeAvailable(position, slotPosition)) {
                    if (selectedDay != -1 && selectedDay != position) {
                        resetSelection(selectedDay);
                    }
                    selectedDay = position;
                    selectedSlotPosition = slotPosition;
                }
                // A slot that is not allowed selects the nearest free slot at or before it, when its
                // index is not -1.
                if (fragment.getReservationSlots().isNotAllowed(position, slotPosition)) {
                    int freeSlotIndex = fragment.getReservationSlots().findFreeSlot(position, slotPosition);
                    if (freeSlotIndex != -1) {
                        calendarView.selectSlot(freeSlotIndex);
                    }
                }
            }
        });
        calendarView.setOnReservationPreviewClickListener(new CalendarPreviewClickListener() {
            @Override
            public void onReservationPreviewClick(ArrayList<Long> reservationId) {
                fragment.openUserReservations(reservationId);
            }
        });
        // A rebuilt page for the selected day gets its slot selection back.
        if (selectedDay == position) {
            calendarView.setSelectedSlotPosition(selectedSlotPosition);
        }
        calendarViews[position] = calendarView;
        scrollViews[position] = scrollView;
        container.addView(view);
        // scrollTo is posted so it runs after layout, when the content has a height to scroll
        // through. An offset of 0 is already the default, so no call is needed for it.
        if (scrollPositions[position] != 0) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollPositions[position]);
                }
            });
        }

        return view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Bundle bundle = (Bundle) state;
        // Expects the Bundle built by saveState. Its offset array replaces the one sized in the
        // constructor.
        scrollPositions = bundle.getIntArray(scrollPositionsKey);
        selectedDay = bundle.getInt(selectionDayKey);
        selectedSlotPosition = bundle.getInt(selectionSlotKey);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on the page's root view being the ScrollView. Its offset is kept so the
        // day reopens where it was left.
        scrollPositions[position] = ((ScrollView) object).getScrollY();
        scrollViews[position] = null;
        calendarViews[position] = null;
        super.destroyItem(container, position, object);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        // Pages that are still live are read here. Pages already destroyed keep the offset stored
        // in destroyItem.
        for (int i = 0; i < scrollViews.length; i++) {
            if (scrollViews[i] != null) {
                scrollPositions[i] = scrollViews[i].getScrollY();
            }
        }
        bundle.putIntArray(scrollPositionsKey, scrollPositions);
        bundle.putInt(selectionDayKey, selectedDay);
        bundle.putInt(selectionSlotKey, selectedSlotPosition);
        return bundle;
    }

    /**
     * Clears that day's view only if it is still live, but forgets the selection either way.
     */
    public void resetSelection(int position) {
        if (calendarViews[position] != null) {
            calendarViews[position].reset();
        }
        selectedDay = -1;
        selectedSlotPosition = -1;
    }

    /**
     * Only live pages need this, because instantiateItem calls setDayData again for any page it
     * rebuilds.
     */
    public void refreshCalendars() {
        for(int i=0; i<calendarViews.length; i++) {
            if(calendarViews[i] != null) {
                calendarViews[i].refresh();
            }
        }
    }
}
