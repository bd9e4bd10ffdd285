/*
 * Maps each remote-control command to a lowercase string key and, where one exists, a socket
 * notification type. Both are fixed at construction and read back through the two getters. MENU is
 * the only constant with no socket type, so callers of getSocketNotificationType must handle null.
 */
package com.prilenex.ilumio_hospitality.model.enums.remote;

import com.prilenex.ilumio_hospitality.network.socket.SocketNotificationType;

public enum RemoteCommand {
    POWER("toggle_power",SocketNotificationType.KEY_POWER),
    BACK("back",SocketNotificationType.KEY_EXIT),
    CHANNEL_DOWN("channel_down",SocketNotificationType.KEY_CH_DOWN),
    CHANNEL_UP("channel_up",SocketNotificationType.KEY_CH_UP),
    DOWN("down",SocketNotificationType.KEY_DOWN),
    HOME("home",SocketNotificationType.KEY_HOME),
    LEFT("left",SocketNotificationType.KEY_LEFT),
    /**
     * The socket type is null here, so getSocketNotificationType returns null for this constant.
     */
    MENU("menu",null),
    MUTE("toggle_mute",SocketNotificationType.KEY_MUTE),
    OK("ok",SocketNotificationType.KEY_ENTER),
    RIGHT("right",SocketNotificationType.KEY_RIGHT),
    UP("up",SocketNotificationType.KEY_UP),
    VOLUME_DOWN("volume_down",SocketNotificationType.KEY_VOL_DOWN),
    VOLUME_UP("volume_up",SocketNotificationType.KEY_VOL_UP),
    CHANGE_CHANNEL("change_channel",SocketNotificationType.CHANGE_CHANNEL)

    ;



    /**
     * Key returned by getDirect. It is not always the constant's lowercase name: POWER and MUTE
     * use toggle_ forms.
     */
    String direct;
    SocketNotificationType socketNotificationType;

    RemoteCommand(String direct,SocketNotificationType socketNotificationType) {
        this.direct = direct;
        this.socketNotificationType = socketNotificationType;
    }

    public String getDirect() {
        return direct;
    }

    public SocketNotificationType getSocketNotificationType() {
        return socketNotificationType;
    }
}
