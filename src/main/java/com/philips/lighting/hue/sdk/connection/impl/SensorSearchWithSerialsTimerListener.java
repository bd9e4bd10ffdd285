/*
 * Timer callbacks that poll the bridge's "sensors/new" address during a serial-based sensor
 * search. Each tick sends a GET and forwards the found items to the listener, or an empty list
 * when the bridge reports an error or nothing was found. The search ends once the reply's
 * "lastscan" value is not "active". Otherwise the shared timer on the delegator is restarted while
 * the notification manager reports the search as running, and the search is reported finished when
 * it is not. Exceptions are logged and reported as code 42.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.IdentifiedItem;
import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimerListener;
import com.philips.lighting.hue.sdk.utilities.impl.PHLog;

import java.util.ArrayList;
import java.util.List;

class SensorSearchWithSerialsTimerListener implements PHHueCountTimerListener
{
    final SensorSearchWithSerialsThread parent;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final SensorListener listener;
    
    SensorSearchWithSerialsTimerListener(final SensorSearchWithSerialsThread parent, final PHNotificationManagerImpl notificationManager, final SensorListener listener) {
        this.parent = parent;
        this.notificationManager = notificationManager;
        this.listener = listener;
    }
    
    @Override
    public void onFinish() {
        // onTick calls this when the bridge's scan is no longer active. It tells the listener that
        // the search is over.
        this.notificationManager.notifySensorSearchFinished(this.listener);
    }
    
    @Override
    public void onTick() {
        String url = this.parent.delegator.buildHttpAddress().append("sensors/").append("new").toString();
        try {
            String data = this.parent.delegator.getConnectionObject().getData(url);
            // A null reply skips all parsing and goes straight to the restart check below.
            if (data != null) {
                final List<BridgeError> error = PHCLIPParserBase.getInstance().parseError(data);
                if (error.size() != 0) {
                    if (this.notificationManager != null) {
                        // A bridge error only gives the listener an empty list and does not end
                        // the search. Execution falls through to the restart check.
                        this.notificationManager.notifySensorsReceived(this.listener, new ArrayList());
                    }
                }
                else {
                    // The reply is parsed with the light serializer's header parser, and the
                    // resulting items are handed to the listener as sensors.
                    final List<IdentifiedItem> parseGetAllLightHeaders = PHBridgeVersionManager.getInstance().getLightSerializer().parseGetAllLightHeaders(data);
                    if (parseGetAllLightHeaders != null && parseGetAllLightHeaders.size() != 0) {
                        if (this.notificationManager != null) {
                            this.notificationManager.notifySensorsReceived(this.listener, parseGetAllLightHeaders);
                        }
                    }
                    else if (this.notificationManager != null) {
                        // An empty or null parse result still produces a callback, with an empty
                        // list.
                        this.notificationManager.notifySensorsReceived(this.listener, new ArrayList());
                    }
                    // The bridge reports the scan as finished once "lastscan" is no longer "active"
                    if (!new org.json.JSONObject(data).optString("lastscan").equals("active")) {
                        // Returning here skips the restart below, so polling stops after the
                        // finish notice.
                        this.onFinish();
                        return;
                    }
                }
            }
            // This point is reached for a null reply, an error reply, or a scan that is still
            // active.
            if (this.notificationManager != null) {
                if (this.notificationManager.isSearchRunning()) {
                    // Poll the bridge again shortly while the search is still running
                    this.parent.delegator.timer.restart(2000L);
                }
                else {
                    // When the notification manager no longer reports a running search, the timer
                    // is not restarted and the listener is told the search has finished.
                    this.notificationManager.notifySensorSearchFinished(this.listener);
                }
            }
        }
        catch (Exception ex) {
            if (PHLog.isLoggable()) {
                PHLog.e("PHLocalBridgeDelegator1_0", "Exception: " + ex);
            }
            if (this.notificationManager != null) {
                String message;
                if (ex != null) {
                    message = ex.getMessage();
                }
                else {
                    message = null;
                }
                // Failures in the request or in parsing, including JSON errors from reading
                // "lastscan", are reported as code 42. The timer is not restarted after an
                // exception.
                this.notificationManager.notifyBridgeAPIError(this.listener, 42, message);
            }
        }
    }
}
