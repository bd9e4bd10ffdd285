/*
 * Records one time value per model class, keyed by the class's simple name. saveTime updates the
 * existing row or creates a new one, and getTime reads the value back, using 0 when there is none.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.models.TimestampModel;

public class TimestampRepository {

    private static volatile TimestampRepository instance;

    private TimestampRepository() {
    }

    public static TimestampRepository getInstance() {
        if (instance == null) {
            instance = new TimestampRepository();
        }
        return instance;
    }

    /**
     * Classes in different packages that share a simple name share one row.
     */
    public TimestampModel getByModel(Class clazz) {
        return new Select()
            .from(TimestampModel.class)
            .where("modelName = ?", clazz.getSimpleName())
            .executeSingle();
    }

    public void saveTime(Class clazz, long value) {
        // Anonymous classes have an empty simple name, so nothing is saved for them.
        if (!TextUtils.isEmpty(clazz.getSimpleName())) {
            TimestampModel timestamp = this.getByModel(clazz);
            if (timestamp == null) {
                timestamp = new TimestampModel();
                timestamp.setModelName(clazz.getSimpleName());
            }
            timestamp.setTime(value);
            timestamp.save();
        }
    }

    public long getTime(Class clazz) {
        TimestampModel timestamp = this.getByModel(clazz);
        // A result of 0 means no value has been saved, which includes the state after
        // DatabaseManager.clearAll deletes all timestamps.
        return timestamp != null ? timestamp.getTime() : 0;
    }

    public boolean hasTimestamp(Class model) {
        return getByModel(model) != null;
    }
}
