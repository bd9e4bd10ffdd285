/*
 * Runs a light search on its own thread. It asks the delegator to start a search, and only when
 * that call returns true does it mark the search as running in the notification manager. It then
 * stores a new count timer in the delegator's shared timer field, replacing any timer already
 * there, and starts it. That timer's listener polls the bridge for newly found lights.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimer;

class LightSearchWithoutSerialsThread extends Thread {
    LightSearchWithoutSerialsThread(final PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, LightListener listener) {
        this.delegator              = delegator;
        this.notificationManager    = notificationManager;
        this.listener               = listener;
    }
    
    public void run() 
    {
        // A false result ends the thread quietly: no notification is sent and no timer is created.
        if (this.delegator.searchLights(this.notificationManager, this.listener)) 
        {
            if (this.notificationManager != null)
            {
            	this.notificationManager.startSearchNotification();
            }
            // The listener gets this thread, not the delegator, and reaches the delegator and its
            // timer field through the parent.
            this.delegator.timer = new PHHueCountTimer(60000L,new LightSearchWithoutSerialsTimerListener(this,this.notificationManager, this.listener));
            this.delegator.timer.start(0L);
        }
    }
    
    /**
     * Package-private so the timer listener can read the delegator through its parent reference.
     */
    final PHLocalBridgeDelegator delegator;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final LightListener listener;
}
