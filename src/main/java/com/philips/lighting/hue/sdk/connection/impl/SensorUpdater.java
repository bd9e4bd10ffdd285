/*
 * Updates a sensor's own attributes on the bridge from a background thread. The version-specific
 * sensor serializer builds an update packet, which is PUT to "sensors/<display name>". A reply
 * free of bridge errors is parsed into success entries. These entries are passed to the
 * delegator's local sensor update, after which SENSOR_CACHE_UPDATED and a success callback follow.
 * A null packet, a null reply, the first bridge error, or any exception is reported to the
 * listener as an API error, and each notification is skipped when the manager is null.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.sensordata.SensorBase;
import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.exception.PHInvalidInputException;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;

class SensorUpdater extends Thread
{
    final PHLocalBridgeDelegator delegator;
    
    private final SensorBase sensor;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final SensorListener listener;
    
    private final PHBridgeImpl bridge;
    
    SensorUpdater(final PHLocalBridgeDelegator delegator, final SensorBase sensor, final PHNotificationManagerImpl notificationManager, final SensorListener listener, final PHBridgeImpl bridge) {
        super();
        this.delegator = delegator;
        this.sensor = sensor;
        this.notificationManager = notificationManager;
        this.listener = listener;
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        try {
            final String packet = PHBridgeVersionManager.getInstance().getSensorSerializer().updateSensorPacket(this.sensor).toString();
            if (packet == null) {
                // Throwing here routes a missing packet into the catch below, so it is reported as
                // code 42.
                throw new PHInvalidInputException();
            }
            // The display name is the path segment. For example, a name of "4" gives a URL ending
            // in "sensors/4".
            final String url = this.delegator.buildHttpAddress().append("sensors/").append(this.sensor.getDisplayName()).toString();
            final String putData = this.delegator.getConnectionObject().putData(packet, url);
            if (putData == null) {
                if (this.notificationManager != null) {
                    // A null PUT reply is reported as code 46 without a description.
                    this.notificationManager.notifyBridgeAPIError(this.listener, 46, null);
                }
            }
            else {
                final PHCLIPParserBase apiParser = PHCLIPParserBase.getInstance();
                final List<BridgeError> error = apiParser.parseError(putData);
                // Only the first bridge error is forwarded, and the local cache is left unchanged.
                if (error.size() != 0) {
                    final BridgeError bridgeError = error.get(0);
                    if (this.notificationManager != null) {
                        this.notificationManager.notifyBridgeAPIError(this.listener, bridgeError.getCode(), bridgeError.getDescription());
                    }
                }
                else {
                    // The parsed success entries go to the delegator together with the sensor and
                    // bridge. The cache is updated only after the bridge has accepted the change,
                    // and before SENSOR_CACHE_UPDATED is sent.
                    this.delegator.doLocalSensorUpdate(this.sensor, this.bridge, apiParser.parseSuccess(putData));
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
                // Any exception, including the one thrown for a null packet, is reported as code
                // 42 with its message.
                this.notificationManager.notifyBridgeAPIError(this.listener, 42, message);
            }
        }
    }
}
