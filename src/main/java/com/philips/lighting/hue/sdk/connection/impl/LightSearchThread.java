/*
 * Starts a search for new lights, passing the given serial list to the delegator, and, if the
 * search was started, begins polling for results. run asks the delegator to start the search. On
 * success it signals the search start and installs a count timer whose LightSearchTimerListener
 * does the polling.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimer;

import java.util.List;

class LightSearchThread extends Thread
{
    final PHLocalBridgeDelegator delegator;

    private final PHNotificationManagerImpl notificationManager;

    /**
     * Raw list handed unchanged to searchLightsWithSerials.
     */
    private final List serials;

    private final LightListener listener;

    LightSearchThread(PHLocalBridgeDelegator parent, PHNotificationManagerImpl notificationManagerImpl, List serials, LightListener listener)
    {
        this.delegator = parent;
        this.notificationManager = notificationManagerImpl;
        this.serials = serials;
        this.listener = listener;
    }

    @Override public void run()
    {
        // When the search is not started, no timer is created and this thread ends without sending
        // any further callback itself.
        boolean initiatedSearch = delegator.searchLightsWithSerials(notificationManager, serials, listener);

        if (initiatedSearch)
        {
            if (notificationManager != null)
                notificationManager.startSearchNotification();

            // The timer is stored on the shared delegator before start, because the listener's
            // onTick reaches it through parent.delegator.timer to restart it.
            delegator.timer = new PHHueCountTimer(60000L, new LightSearchTimerListener(this, notificationManager, listener));
            delegator.timer.start(0);
        }
    }
}
