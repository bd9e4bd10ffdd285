/*
 * Enumerates two campaign action kinds: SURVEY and CREATE_RESERVATION.
 */
package com.prilenex.ilumio_hospitality.model.enums.campaigns;

public enum ActionType {
    SURVEY, CREATE_RESERVATION
}
