package com.prilenex.ilumio_hospitality.model.guest_calendar;

import org.a.a.b_2;

/**
 * Calendar entry ordered by start date; subclasses supply the dates, name and colour.
 */
public class GuestCalendarEvent implements Comparable<GuestCalendarEvent> {

    private b_2 startDate;
    private b_2 endDate;
    private String name;
    private String description;

    @Override
    public int compareTo(GuestCalendarEvent other) {
        // Compares start dates, so an event with a null start date throws here while sorting.
        return this.getStartDate().b(other.getStartDate());
    }

    /**
     * Default colour for events that do not override it.
     */
    public int getColorId() {
        return android.R.color.white;
    }

    public String getDescription() {
        return description;
    }

    public b_2 getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public b_2 getStartDate() {
        return startDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(b_2 endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartDate(b_2 startDate) {
        this.startDate = startDate;
    }
}
