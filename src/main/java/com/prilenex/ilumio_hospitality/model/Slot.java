/*
 * A slot with an id and a time that also stores its calendar day as a yyyyMMdd number.
 */
package com.prilenex.ilumio_hospitality.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Slot implements Serializable {

    private Long id;
    private Date time;
    private long dateHash;
    private static SimpleDateFormat hashFormat = new SimpleDateFormat("yyyyMMdd");

    public Slot(long id, Date time) {
        this.id = id;
        this.time = time;
        // Formatted in the default time zone, a day with year Y, month M and day D gives Y*10000 +
        // M*100 + D, so later days always give larger values.
        dateHash = Long.parseLong(hashFormat.format(time));
    }

    public long getDateHash() {
        return dateHash;
    }

    public Long getId() {
        return id;
    }

    public Date getTime() {
        return time;
    }

}
