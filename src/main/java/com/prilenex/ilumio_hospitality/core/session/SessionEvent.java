package com.prilenex.ilumio_hospitality.core.session;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Marker event with no payload for session changes.
 */
public class SessionEvent extends BaseEvent {

}
