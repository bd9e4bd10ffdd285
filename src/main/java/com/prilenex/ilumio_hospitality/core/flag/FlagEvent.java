package com.prilenex.ilumio_hospitality.core.flag;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Carries a single enabled flag.
 */
public class FlagEvent extends BaseEvent {

    private boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
