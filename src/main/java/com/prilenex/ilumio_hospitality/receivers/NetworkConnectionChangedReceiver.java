/*
 * On every broadcast, whatever the new connection state, resumes the user session's location
 * tracking and then calls refreshAll on the guest session manager.
 */
package com.prilenex.ilumio_hospitality.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;

public class NetworkConnectionChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserSession.getInstance().resumeLocationTracking();
        GuestSessionManager.getInstance().refreshAll();
    }
}
