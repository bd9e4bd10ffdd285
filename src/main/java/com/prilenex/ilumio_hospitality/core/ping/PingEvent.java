package com.prilenex.ilumio_hospitality.core.ping;

import com.prilenex.ilumio_hospitality.core.BusSubscriber;

/**
 * Marker event with no payload.
 */
public class PingEvent extends BusSubscriber {

}
