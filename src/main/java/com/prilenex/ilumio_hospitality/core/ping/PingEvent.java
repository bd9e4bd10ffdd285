package com.prilenex.ilumio_hospitality.core.ping;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Payload-free bus event; its type alone tells subscribers what happened.
 */
public class PingEvent extends BaseEvent {

}
