package com.prilenex.ilumio_hospitality.core;

import b.a.a.c_2;

/**
 * Base for all bus event types; register and unregister attach or detach the instance itself on
 * the shared bus.
 */
public abstract class BusSubscriber {

    public void register() {
        c_2.a().e(this);
    }

    public void unregister() {
        c_2.a().g(this);
    }

}
