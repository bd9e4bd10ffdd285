package com.prilenex.ilumio_hospitality.reservation;

import java.io.Serializable;

/**
 * Base of the screen data holders: loaded turns true once data has been set, even an empty list.
 */
public abstract class LoadableState implements Serializable {

    /**
     * Set by subclasses once their data is set; false until then.
     */
    protected boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }
}
