/*
 * Payload-free event; BaseActivity shows the update-app dialog when it receives one.
 */
package com.prilenex.ilumio_hospitality.core;

public class ApiNotSupportedEvent extends BaseEvent {

}
