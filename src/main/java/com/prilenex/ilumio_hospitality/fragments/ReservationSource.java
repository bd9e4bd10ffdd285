/*
 * Context provider exposing a channel ID, a MessageList of settings and an enabled flag.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.reservation.MessageList;

public interface ReservationSource extends ContextProvider {

    Long getChannelId();

    MessageList getSettings();

    boolean isEnabled();
}
