/*
 * Creates a sensor on the bridge from a background thread. The version-specific sensor serializer
 * builds a creation packet, which is POSTed to "sensors/". The reply is checked for bridge errors
 * and then for a success entry carrying "id". On success, the id's last path segment becomes the
 * sensor's display name. The sensor is then added to the delegator's local cache, and the listener
 * gets the sensor details and a success callback. Every failure is reported as a bridge API error,
 * and each notification is skipped when the notification manager is null.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.sensordata.SensorBase;
import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;

class SensorCreator extends Thread
{
    final PHLocalBridgeDelegator delegator;
    
    private final SensorBase sensor;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final SensorListener listener;
    
    private final PHBridgeImpl bridge;
    
    SensorCreator(final PHLocalBridgeDelegator delegator, final SensorBase sensor, final PHNotificationManagerImpl notificationManager, final SensorListener listener, final PHBridgeImpl bridge) {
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
            final String packet = PHBridgeVersionManager.getInstance().getSensorSerializer().createSensorPacket(this.sensor).toString();
            final String url = this.delegator.buildHttpAddress().append("sensors/").toString();
            final String postData = this.delegator.getConnectionObject().postData(packet, url);
            // A null reply is reported as code 46 without a description.
            if (postData == null) {
                if (this.notificationManager != null) {
                    this.notificationManager.notifyBridgeAPIError(this.listener, 46, null);
                }
            }
            else {
                final PHCLIPParserBase apiParser = PHCLIPParserBase.getInstance();
                final List<BridgeError> error = apiParser.parseError(postData);
                // Only the first bridge error is forwarded to the listener.
                if (error.size() != 0) {
                    final BridgeError bridgeError = error.get(0);
                    if (this.notificationManager != null) {
                        this.notificationManager.notifyBridgeAPIError(this.listener, bridgeError.getCode(), bridgeError.getDescription());
                    }
                }
                else {
                    final String identifier = apiParser.parseSuccess(postData).get("id");
                    // An error-free reply without an "id" success entry is reported as code 52.
                    if (identifier == null) {
                        if (this.notificationManager != null) {
                            this.notificationManager.notifyBridgeAPIError(this.listener, 52, "Unable to parse response");
                        }
                    }
                    else {
                        // The bridge answers with a resource path; its last segment is the new sensor's id
                        final String[] split = identifier.split("/");
                        // The id is stored as the display name, which the updater classes later
                        // use as the URL segment. For example, "/sensors/12" gives "12". An id
                        // made only of slashes leaves an empty array, and the index then throws
                        // into the catch below.
                        this.sensor.setDisplayName(split[split.length - 1]);
                        // The local cache is changed only for a non-null display name. The details
                        // and success callbacks run either way.
                        if (this.sensor.getDisplayName() != null) {
                            // The sensor is cached before SENSOR_CACHE_UPDATED is sent, so
                            // listeners to that notice see the new entry.
                            this.delegator.doLocalSensorCreate(this.sensor, this.bridge);
                            if (this.notificationManager != null) {
                                this.notificationManager.notifyCacheUpdated(PHMessageType.SENSOR_CACHE_UPDATED.intValue(), this.bridge);
                            }
                        }
                        if (this.notificationManager != null) {
                            this.notificationManager.notifySensorDetails(this.listener, this.sensor);
                            this.notificationManager.notifyBridgeAPISuccess(this.listener);
                        }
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
                // Any exception in the sequence above is reported as code 42 with its message,
                // which can be null.
                this.notificationManager.notifyBridgeAPIError(this.listener, 42, message);
            }
        }
    }
}
