package com.prilenex.ilumio_hospitality.core.session;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Payload-free bus event; subscribers react to its type alone.
 */
public class ReloadEvent extends BaseEvent {

}
