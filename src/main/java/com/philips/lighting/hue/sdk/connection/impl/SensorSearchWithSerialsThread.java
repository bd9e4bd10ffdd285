/*
 * Starts a sensor search that is limited to the given serials, on a background thread. If the
 * delegator's searchSensorsWithSerials call returns false, nothing further happens. Otherwise the
 * search notification is started, and a count timer driven by SensorSearchWithSerialsTimerListener
 * polls the bridge for the results.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimer;

import java.util.List;

class SensorSearchWithSerialsThread extends Thread
{
    final PHLocalBridgeDelegator delegator;
    
    private final List serials;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final SensorListener listener;
    
    SensorSearchWithSerialsThread(final PHLocalBridgeDelegator delegator, final PHNotificationManagerImpl notificationManager, final List serials, final SensorListener listener) {
        super();
        this.delegator = delegator;
        this.notificationManager = notificationManager;
        this.serials = serials;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if (this.delegator.searchSensorsWithSerials(this.notificationManager, this.serials, this.listener)) {
            if (this.notificationManager != null) {
                this.notificationManager.startSearchNotification();
            }
            // The timer is stored in the delegator's shared timer field, which replaces any timer
            // held there. The timer listener reaches this same field through the parent thread in
            // order to restart polling.
            this.delegator.timer = new PHHueCountTimer(60000L, new SensorSearchWithSerialsTimerListener(this, this.notificationManager, this.listener));
            // Starting with 0 makes the first poll happen without an initial delay.
            this.delegator.timer.start(0L);
        }
    }
}
