/*
 * Carries two flags fixed at construction, connected and resumed. They are read back through
 * getters and nothing changes them afterwards.
 */
package com.prilenex.ilumio_hospitality.events;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Posted by HueBridgeManager: connected, and whether the connection was resumed.
 */
public class HueConnectionEvent extends BaseEvent {

    private boolean connected;
    private boolean resumed;

    public HueConnectionEvent(boolean connected, boolean resumed) {
        this.connected = connected;
        this.resumed = resumed;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isResumed() {
        return resumed;
    }

}
