/*
 * Sends a remote-control command for the current guest, either as a push socket notification or as
 * a direct text command run by BoxCommandTask, chosen by the guest account's settings.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.text.TextUtils;

import com.prilenex.ilumio_hospitality.model.GuestAccount;
import com.prilenex.ilumio_hospitality.model.enums.remote.RemoteCommand;
import com.prilenex.ilumio_hospitality.network.middleware.PushSocketClient;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.Callback;

public class RemoteCommandSender {

    private static RemoteCommandSender instance;

    public static RemoteCommandSender getInstance() {
        if (instance == null) {
            instance = new RemoteCommandSender();
        }
        return instance;
    }

    /**
     * Appends the argument after a semicolon only when it is non-empty: ("VOL", "5") gives
     * "VOL;5", and ("VOL", "") gives "VOL".
     */
    public String joinWithSeparator(String command, String arg) {
        StringBuilder builder = new StringBuilder(command);

        if (!TextUtils.isEmpty(arg)) {
            builder.append(";");
            builder.append(arg);
        }

        return builder.toString();
    }

    public void sendCommand(RemoteCommand command, String arg, Callback<BaseResponse> callback) {
        // Without a guest session nothing is sent and the callback is never called.
        if (GuestSessionManager.getInstance().hasGuestSession()) {
            GuestAccount account = GuestSessionManager.getInstance().getGuestAccount();
            // On the push path success is reported at once with null arguments, without waiting
            // for any reply from the socket.
            if (account.isByPush(GuestAccount.Action.REMOTE_CONTROL)) {
                PushSocketClient.getInstance().sendDeviceNotification(account.getMac(), command.getSocketNotificationType(), arg);
                callback.success(null, null);
            } else {
                // The direct path runs the command's direct form joined with its argument and
                // passes the callback to the task.
                new BoxCommandTask(callback).execute(joinWithSeparator(command.getDirect(), arg));
            }
        }
    }

    /**
     * An empty argument means joinWithSeparator adds no separator.
     */
    public void sendCommand(RemoteCommand command, Callback<BaseResponse> callback) {
        sendCommand(command, "", callback);
    }
}
