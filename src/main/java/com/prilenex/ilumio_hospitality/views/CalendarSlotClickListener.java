package com.prilenex.ilumio_hospitality.views;

/**
 * Told which slot of a calendar view was tapped.
 */
public interface CalendarSlotClickListener {
    /**
     * slotPosition indexes the slots of the view that was tapped.
     */
    void onSlotClick(int slotPosition);
}
