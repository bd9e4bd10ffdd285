/*
 * Pauses the user session's location tracking on every broadcast it receives; the intent is not
 * inspected, so a provider being switched on pauses tracking as well.
 */
package com.prilenex.ilumio_hospitality.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilenex.ilumio_hospitality.manager.UserSession;

public class LocationProviderChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserSession.getInstance().pauseLocationTracking();
    }
}
