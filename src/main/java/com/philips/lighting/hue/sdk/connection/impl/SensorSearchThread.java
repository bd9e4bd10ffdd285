/*
 * Starts a sensor search and, if it was started, begins polling for newly found sensors. run asks
 * the delegator to start the search, signals the search start, and installs a count timer whose
 * SensorSearchTimerListener polls sensors/new.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimer;

class SensorSearchThread extends Thread
{
    final PHLocalBridgeDelegator delegator;

    private final PHNotificationManagerImpl notificationManager;

    private final SensorListener listener;

    SensorSearchThread(PHLocalBridgeDelegator parent, PHNotificationManagerImpl notificationManagerImpl, SensorListener listener)
    {
        this.delegator = parent;
        this.notificationManager = notificationManagerImpl;
        this.listener = listener;
    }

    @Override public void run()
    {        
        // When this is false, no timer is created and the thread ends without sending any callback
        // itself.
        boolean initiatedSearch = delegator.searchSensors(notificationManager, listener);

        if (initiatedSearch)
        {
            if (notificationManager != null)
                notificationManager.startSearchNotification();

            // Assigning here replaces any timer the delegator held, and it must happen before
            // start because the listener restarts the timer through parent.delegator.timer.
            delegator.timer = new PHHueCountTimer(60000L, new SensorSearchTimerListener(this, notificationManager, listener));
            delegator.timer.start(0);
        }
    }
}
