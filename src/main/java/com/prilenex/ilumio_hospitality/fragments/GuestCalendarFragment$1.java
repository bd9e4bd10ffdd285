package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.CalendarColorizer;

/**
 * Tab colouring for the calendar slider; the divider colour is the same for every position.
 */
class GuestCalendarFragment$1 implements CalendarColorizer {
    final GuestCalendarFragment fragment;

    GuestCalendarFragment$1(GuestCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getDividerColor(int position) {
        return this.fragment.getResources().getColor(17170445);
    }

    @Override
    public int getIndicatorColor(int position) {
        return this.fragment.getResources().getColor(R.color.dark_blue);
    }
}
