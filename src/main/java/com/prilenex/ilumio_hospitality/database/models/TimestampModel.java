/*
 * Stores a model name paired with a long time value in the "Timestamps" table, through plain
 * getters and setters.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Timestamps")
public class TimestampModel extends Model {

    @Column
    private String modelName;

    @Column
    private long   time;


    public String getModelName() {
        return modelName;
    }

    public long getTime() {
        return time;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
