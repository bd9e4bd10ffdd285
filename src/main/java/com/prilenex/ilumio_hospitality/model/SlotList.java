/*
 * One day of server slots, read through Gson from "day" and "slots". The day string is parsed
 * lazily into a Date with a yyyyMMdd number computed alongside it, and lists are ordered by that
 * date.
 */
package com.prilenex.ilumio_hospitality.model;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.ServerSlotModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SlotList implements Serializable, Comparable<SlotList> {

    @SerializedName("day")
    private String day;

    @SerializedName("slots")
    private List<ServerSlotModel> slots;

    private Date date;
    private long dateHash;
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat hashFormat = new SimpleDateFormat("yyyyMMdd");

    @Override
    public int compareTo(SlotList slot) {
        // If either day fails to parse, the two lists count as equal.
        if (this.getDate() == null || slot.getDate() == null) return 0;
        return this.getDate().compareTo(slot.getDate());
    }

    public Date getDate() {
        // A failed parse leaves date null, so each later call parses again.
        if (date == null) {
            try {
                date = simpleDateFormat.parse(day);
                // dateHash is written only here, so it stays 0 until a parse succeeds.
                dateHash = Long.parseLong(hashFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public long getDateHash() {
        if (date == null) {
            getDate();
        }
        return dateHash;
    }

    public String getDay() {
        return day;
    }

    public List<ServerSlotModel> getSlots() {
        return slots;
    }

}
