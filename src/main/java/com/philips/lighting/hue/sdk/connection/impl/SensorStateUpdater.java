/*
 * Writes a sensor's state to the bridge on a background thread. The version-specific sensor
 * serializer builds a state packet, which is PUT to "sensors/<display name>/state". A reply free
 * of bridge errors is parsed into success entries, and the listener receives them as a state
 * update; the local cache is not changed. A null sensor, a null reply, the first bridge error, or
 * an exception is reported as an API error, and each notification is skipped when the manager is
 * null.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.sensordata.SensorBase;
import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;
import java.util.Map;

class SensorStateUpdater extends Thread
{
    final PHLocalBridgeDelegator delegator;
    
    private final SensorBase sensor;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final SensorListener listener;
    
    SensorStateUpdater(final PHLocalBridgeDelegator delegator, final SensorBase sensor, final PHNotificationManagerImpl notificationManager, final SensorListener listener) {
        super();
        this.delegator = delegator;
        this.sensor = sensor;
        this.notificationManager = notificationManager;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // The sensor must be checked before the URL is built, because the URL uses its display
        // name. A null sensor is reported as code 23.
        if (this.sensor == null) {
            if (this.notificationManager != null) {
                this.notificationManager.notifyBridgeAPIError(this.listener, 23, "Input parameter can't be null");
            }
        }
        else {
            // For a display name of "3", the address ends in "sensors/3/state". This line runs
            // outside the try, so anything it throws is not turned into a listener error.
            final String url = this.delegator.buildHttpAddress().append("sensors/").append(this.sensor.getDisplayName()).append("/state").toString();
            try {
                final String putData = this.delegator.getConnectionObject().putData(PHBridgeVersionManager.getInstance().getSensorSerializer().updateSensorStatePacket(this.sensor).toString(), url);
                if (putData == null) {
                    if (this.notificationManager != null) {
                        // A null PUT reply is reported as code 46 with a fixed description.
                        this.notificationManager.notifyBridgeAPIError(this.listener, 46, "Unsupported Response from Bridge");
                    }
                }
                else {
                    final PHCLIPParserBase apiParser = PHCLIPParserBase.getInstance();
                    final List<BridgeError> error = apiParser.parseError(putData);
                    // Only the first bridge error reaches the listener.
                    if (error.size() != 0) {
                        final BridgeError bridgeError = error.get(0);
                        if (this.notificationManager != null) {
                            this.notificationManager.notifyBridgeAPIError(this.listener, bridgeError.getCode(), bridgeError.getDescription());
                        }
                    }
                    else {
                        final Map<String, String> parseSuccess = apiParser.parseSuccess(putData);
                        if (this.notificationManager != null) {
                            // The empty error list from parseError is passed along with the
                            // success entries, so a state update reports no errors.
                            this.notificationManager.notifyBridgeAPIStateUpdate(this.listener, parseSuccess, error);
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
                    // Exceptions from serialising, the request or parsing are reported as code 42
                    // with the exception's message.
                    this.notificationManager.notifyBridgeAPIError(this.listener, 42, message);
                }
            }
        }
    }
}
