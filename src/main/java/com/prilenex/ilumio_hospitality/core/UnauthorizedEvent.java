package com.prilenex.ilumio_hospitality.core;

/**
 * Payload-free event; BaseActivity responds with a toast and a redirect.
 */
public class UnauthorizedEvent extends BaseEvent {

}
