// Stand-in for ActiveAndroid's com.activeandroid.serializer.UtilDateSerializer, written for this project; not the library's code.
package com.activeandroid.serializer;

import java.util.Date;

/**
 * Built-in serializer: stores a java.util.Date as its milliseconds.
 */
public final class UtilDateSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return Long.class;
    }

    @Override
    public Object serialize(Object data) {
        return data == null ? null : ((Date) data).getTime();
    }

    @Override
    public Object deserialize(Object data) {
        return data == null ? null : new Date((Long) data);
    }
}
