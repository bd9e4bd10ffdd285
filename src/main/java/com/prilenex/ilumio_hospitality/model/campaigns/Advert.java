/*
 * An advert stored through ActiveAndroid and filled from JSON by Gson under the serialized names.
 * Its action value packs a schedule string: the first ';'-separated part is an "H:M" time, and any
 * later parts are Days names. getTime and getDays parse that string, and the message text comes
 * localized from AdvertMessage with {name} substituted. saveAll stores the message and its actions
 * before the advert itself.
 */
package com.prilenex.ilumio_hospitality.model.campaigns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.enums.Days;
import com.prilenex.ilumio_hospitality.model.enums.campaigns.ActionType;
import com.prilenex.ilumio_hospitality.model.enums.campaigns.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

@Table(name = "Adverts")
public class Advert extends Model {

    @Column(name = "show_date")
    private long showDate = -1;

    @Column(name = "read_time")
    private long readTime = -1;

    @Column(name = "external_id")
    @SerializedName("id")
    private int externalId;

    @Column(name = "show_delay")
    @SerializedName("show_delay")
    private float showDelay;

    @Column(name = "event")
    @SerializedName("event")
    private EventType eventType;

    /**
     * Declared as Object but cast to String by getDays and getTime, so any other runtime type
     * throws ClassCastException there.
     */
    @Column(name = "ad_action")
    @SerializedName("action")
    private Object action;

    @Column(name = "message")
    @SerializedName("message")
    public AdvertMessage message;

    @Column(name = "from_date")
    @SerializedName("from_time")
    private DateTime fromDate;

    @Column(name = "to_date")
    @SerializedName("to_time")
    private DateTime toDate;

    /**
     * Returns Days ordinals with Sunday as 0, and returns an empty list when action is null. For
     * example, "10:30" gives 0 to 6, and "10:30;Monday;Sunday" gives [0, 1] after sorting.
     */
    public List<Integer> getDays() {
        List<Integer> days = new ArrayList<>();
        if (action != null) {
            String[] values = ((String) action).split(";");
            if (values.length > 0) {
                // Only a time part is present, so every day of the week applies.
                if (values.length == 1) {
                    for (int i = 0; i < 7; i++) {
                        days.add(i);
                    }
                } else {
                    for (int i = 1; i < values.length; i++) {
                        // The name must match a Days constant exactly, case included, or valueOf
                        // throws IllegalArgumentException.
                        Days day = Days.valueOf(values[i]);
                        days.add(day.ordinal());
                    }
                    Collections.sort(days);
                }
            }
        }
        return days;
    }

    public DateTime getEndDate() {
        return toDate;
    }

    public EventType getEventType() {
        return eventType;
    }

    public int getExternalId() {
        return externalId;
    }

    public DateTime getFromDate() {
        return fromDate;
    }

    public AdvertMessage getMessage() {
        return message;
    }

    /**
     * Replaces every literal "{name}" in the localized body, and requires message to be non-null.
     */
    public String getMessageBody(String name) {
        return message.getMessage().replace("{name}", name);
    }

    public String getMessageTitle(String name) {
        return message.getTitle().replace("{name}", name);
    }

    /**
     * Reads the actions back from the database and returns the value of the first SURVEY action,
     * or null if none exists.
     */
    public String getSurveyId() {
        List<AdvertAction> actions = message.getActions();
        if (actions != null) {
            for (AdvertAction action : actions) {
                if (ActionType.SURVEY.equals(action.getActionType())) {
                    return action.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Returns null when action is null. For example, "08:15;Friday" gives {8, 15}. A time without
     * ':' or with non-numeric parts throws.
     */
    public int[] getTime() {
        int[] results = null;
        if (action != null) {
            String[] values = ((String) action).split(";");
            if (values.length > 0) {
                String[] time = values[0].split(":");
                results = new int[] {Integer.valueOf(time[0]), Integer.valueOf(time[1])};
            }
        }
        return results;
    }

    public void saveAll() {
        // The message is saved first, so it has a row id when the advert's message column is
        // written.
        if (message != null) {
            message.saveAll();
        }
        save();
    }

}
