package com.prilenex.ilumio_hospitality.core;

import de.greenrobot.event.EventBus;

/**
 * Base for all bus event types; each instance posts itself on the shared bus, plainly or sticky.
 */
public abstract class BaseEvent {

    /**
     * Reaches only subscribers registered at this moment.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * Kept on the bus for subscribers that register later; they remove it once handled.
     */
    public void postSticky() {
        EventBus.getDefault().postSticky(this);
    }

    /**
     * Posts a message for the screen in front, which shows it.
     */
    public void show() {
        // Not sticky, so a screen that registers afterwards never receives it.
        post();
    }

    /**
     * Posts sticky, so a screen that comes to the front later still gets it.
     */
    public void send() {
        postSticky();
    }

}
