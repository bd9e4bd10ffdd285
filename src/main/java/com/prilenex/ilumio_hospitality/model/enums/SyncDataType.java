package com.prilenex.ilumio_hospitality.model.enums;

/**
 * Six plain constants naming kinds of data, with no values attached.
 */
public enum SyncDataType {

    MESSAGES, EPG, CHARGE_ITEMS, STREAMS, SERVICES, USER_RESERVATIONS

}
