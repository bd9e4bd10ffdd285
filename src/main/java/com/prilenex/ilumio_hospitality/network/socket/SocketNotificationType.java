package com.prilenex.ilumio_hospitality.network.socket;

/**
 * Notifications the push socket carries to the room's set-top box: remote keys and a channel
 * change.
 */
public enum SocketNotificationType {
    /**
     * The constant's name is sent as the "type" field, so renaming one changes what the box
     * receives.
     */
    KEY_POWER,
    KEY_EXIT,
    KEY_CH_DOWN,
    KEY_CH_UP,
    KEY_DOWN,
    KEY_HOME,
    KEY_LEFT,
    KEY_MUTE,
    KEY_ENTER,
    KEY_RIGHT,
    KEY_UP,
    KEY_VOL_DOWN,
    KEY_VOL_UP,
    CHANGE_CHANNEL
}
