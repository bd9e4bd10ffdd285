package com.prilenex.ilumio_hospitality.core.flag;

import com.prilenex.ilumio_hospitality.core.BusSubscriber;

/**
 * Carries a single enabled flag.
 */
public class FlagEvent extends BusSubscriber {

    private boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
