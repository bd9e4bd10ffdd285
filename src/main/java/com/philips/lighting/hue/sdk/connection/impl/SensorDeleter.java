/*
 * Deletes a sensor on the bridge from a background thread by sending a DELETE request to
 * "sensors/<identifier>". The reply must contain no bridge error and must also parse as a success.
 * Only then is the sensor removed from the delegator's local cache, SENSOR_CACHE_UPDATED sent, and
 * the listener told of success. Null replies, bridge errors, unparseable replies and exceptions
 * are each reported to the listener as an API error, and each notification is skipped when the
 * manager is null.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;

class SensorDeleter extends Thread
{
    final PHLocalBridgeDelegator delegator;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final String sensorIdentifier;
    
    private final SensorListener listener;
    
    private final PHBridgeImpl bridge;
    
    SensorDeleter(final PHLocalBridgeDelegator delegator, final String sensorIdentifier, final PHNotificationManagerImpl notificationManager, final SensorListener listener, final PHBridgeImpl bridge) {
        super();
        this.delegator = delegator;
        this.sensorIdentifier = sensorIdentifier;
        this.notificationManager = notificationManager;
        this.listener = listener;
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        try {
            // The identifier is appended unchanged. A null identifier becomes the text "null" in
            // the URL rather than failing here.
            final String url = this.delegator.buildHttpAddress().append("sensors/").append(this.sensorIdentifier).toString();
            final String deleteData = this.delegator.getConnectionObject().deleteData(url);
            // A null reply from deleteData is reported as code 46.
            if (deleteData == null) {
                if (this.notificationManager != null) {
                    this.notificationManager.notifyBridgeAPIError(this.listener, 46, null);
                }
            }
            else {
                final PHCLIPParserBase apiParser = PHCLIPParserBase.getInstance();
                final List<BridgeError> error = apiParser.parseError(deleteData);
                // Only the first bridge error is passed on.
                if (error.size() != 0) {
                    final BridgeError bridgeError = error.get(0);
                    if (this.notificationManager != null) {
                        this.notificationManager.notifyBridgeAPIError(this.listener, bridgeError.getCode(), bridgeError.getDescription());
                    }
                }
                else if (!apiParser.parseIsSuccess(deleteData)) {
                    if (this.notificationManager != null) {
                        this.notificationManager.notifyBridgeAPIError(this.listener, 52, "Unable to parse response");
                    }
                }
                else {
                    // The local copy is removed only after the bridge has confirmed the delete, so
                    // the cache does not drop a sensor that the bridge still has.
                    this.delegator.doLocalSensorDelete(this.sensorIdentifier, this.bridge);
                    if (this.notificationManager != null) {
                        this.notificationManager.notifyCacheUpdated(PHMessageType.SENSOR_CACHE_UPDATED.intValue(), this.bridge);
                    }
                    if (this.notificationManager != null) {
                        this.notificationManager.notifyBridgeAPISuccess(this.listener);
                    }
                }
            }
        }
        catch (Exception ex) {
            if (this.notificationManager != null) {
                String message;
                if (ex != null) {
                    message = ex.getMessage();
                }
                else {
                    message = null;
                }
                // Exceptions from the request or from parsing are reported as code 42 with the
                // exception's message.
                this.notificationManager.notifyBridgeAPIError(this.listener, 42, message);
            }
        }
    }
}
