package com.prilenex.ilumio_hospitality.events;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Carries two independent flags, enabled and visible, in one event.
 */
public class FlagPairEvent extends BaseEvent {

    private boolean enabled;
    private boolean visible;

    public FlagPairEvent(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getVisible() {
        return visible;
    }

}
