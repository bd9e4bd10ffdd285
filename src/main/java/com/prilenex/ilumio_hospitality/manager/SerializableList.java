/*
 * Android support LongSparseArray, mapping long keys to values, that is also declared
 * Serializable.
 */
package com.prilenex.ilumio_hospitality.manager;

import java.io.Serializable;

public class SerializableList<E> extends android.support.v4.util.LongSparseArray<E> implements Serializable {
}
