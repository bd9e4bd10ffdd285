// Stand-in for ActiveAndroid's com.activeandroid.serializer.TypeSerializer, written for this project; not the library's code.
package com.activeandroid.serializer;

/**
 * Converts field values of one Java type (the deserialized type) to a type that has a column
 * type (the serialized type: a number, boolean, String or byte[]) and back.
 */
public abstract class TypeSerializer {

    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
