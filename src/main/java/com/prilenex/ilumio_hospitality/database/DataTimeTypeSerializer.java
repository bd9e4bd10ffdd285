package com.prilenex.ilumio_hospitality.database;

import com.activeandroid.serializer.TypeSerializer;

import org.joda.time.DateTime;

/**
 * Stores a DateTime value as its string form in a text column and rebuilds it from that string, so
 * serialize and deserialize must stay inverse.
 */
public class DataTimeTypeSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return DateTime.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        // Null passes through as null in both directions.
        return data == null ? null : ((DateTime) data).toString();
    }

    @Override
    public Object deserialize(Object data) {
        return data == null ? null : new DateTime((String) data);
    }
}
