/*
 * Base calendar event with a start date, end date, name and description, ordered by start date.
 * Subclasses override the getters to read from a wrapped source and return their own color
 * resource.
 */
package com.prilenex.ilumio_hospitality.model.guest_calendar;

import org.joda.time.DateTime;

public class GuestCalendarEvent implements Comparable<GuestCalendarEvent> {

    private DateTime startDate;
    private DateTime endDate;
    private String name;
    private String description;

    @Override
    public int compareTo(GuestCalendarEvent other) {
        // Compares through the getters rather than the fields, so subclasses that override
        // getStartDate sort by their wrapped date. A null start date on either side throws
        // NullPointerException.
        return this.getStartDate().compareTo(other.getStartDate());
    }

    /**
     * The base color is the platform white; subclasses return their own color resource.
     */
    public int getColorId() {
        return android.R.color.white;
    }

    public String getDescription() {
        return description;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }
}
