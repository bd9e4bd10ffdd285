// Stand-in for ActiveAndroid's com.activeandroid.serializer.BigDecimalSerializer, written for this project; not the library's code.
package com.activeandroid.serializer;

import java.math.BigDecimal;

/**
 * Built-in serializer: stores a BigDecimal as its exact string form.
 */
public final class BigDecimalSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return BigDecimal.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        return data == null ? null : ((BigDecimal) data).toString();
    }

    @Override
    public Object deserialize(Object data) {
        return data == null ? null : new BigDecimal((String) data);
    }
}
