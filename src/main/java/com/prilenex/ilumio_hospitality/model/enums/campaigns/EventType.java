/*
 * Enumerates two campaign event kinds, SCHEDULED and LAST_GUEST_DAY, with no extra data.
 */
package com.prilenex.ilumio_hospitality.model.enums.campaigns;

public enum EventType {
    SCHEDULED, LAST_GUEST_DAY
}
