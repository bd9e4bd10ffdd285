package com.prilenex.ilumio_hospitality.core;

/**
 * Event carrying a text message, which BaseActivity shows as a toast on the UI thread.
 */
public class MessageEvent extends BaseEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
