package com.prilenex.ilumio_hospitality.core.reset;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Payload-free bus event; subscribers react to its type alone.
 */
public class ResetEvent extends BaseEvent {

}
