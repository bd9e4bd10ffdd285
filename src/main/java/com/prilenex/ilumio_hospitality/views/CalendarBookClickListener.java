package com.prilenex.ilumio_hospitality.views;

/**
 * Told when the book button over a selected range is tapped, with the day shown by the calendar
 * and the index of the first selected slot.
 */
public interface CalendarBookClickListener {
    /**
     * slotIndex is the first selected slot, not necessarily the tapped one.
     */
    void onBookClick(int day, int slotIndex);
}
