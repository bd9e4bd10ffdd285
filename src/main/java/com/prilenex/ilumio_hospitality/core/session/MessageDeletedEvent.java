package com.prilenex.ilumio_hospitality.core.session;

import com.prilenex.ilumio_hospitality.core.BaseEvent;

/**
 * Posted after a message was deleted; it has no payload.
 */
public class MessageDeletedEvent extends BaseEvent {

}
