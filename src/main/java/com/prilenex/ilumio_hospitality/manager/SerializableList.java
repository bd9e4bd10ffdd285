package com.prilenex.ilumio_hospitality.manager;

import java.io.Serializable;

public class SerializableList<E> extends android.support.v4.f.e_2<E> implements Serializable {
}
