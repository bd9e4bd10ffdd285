package com.prilenex.ilumio_hospitality.views;

/**
 * Colours used by SlidingTabLayout for the selection indicator and the dividers between tabs,
 * per tab position.
 */
public interface CalendarColorizer {
    /**
     * Returns an ARGB colour; it is blended with the next tab's colour while paging.
     */
    int getIndicatorColor(int position);

    int getDividerColor(int position);
}
