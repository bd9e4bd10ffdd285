package com.prilenex.ilumio_hospitality.core.session;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Payload-free bus event; its type alone tells subscribers what happened.
 */
public class SyncEvent extends BaseEvent {

}
