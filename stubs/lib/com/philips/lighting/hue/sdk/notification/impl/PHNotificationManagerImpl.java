// Stand-in for the Philips Hue SDK's PHNotificationManagerImpl, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.notification.impl;

import com.philips.lighting.model.IdentifiedItem;
import com.philips.lighting.hue.listener.BridgeAPIListener;
import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.listener.RuleListener;
import com.philips.lighting.hue.listener.ScheduleListener;
import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.Schedule;
import com.philips.lighting.model.rule.Rule;
import com.philips.lighting.sensordata.SensorBase;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes SDK events to the registered PHSDKListeners and request outcomes to the request's
 * listener (a null listener is skipped). Calls are made on the caller's thread. It also holds the
 * flag of a running light or sensor search.
 */
public class PHNotificationManagerImpl {

    private final List<PHSDKListener> sdkListeners = new CopyOnWriteArrayList<PHSDKListener>();
    private volatile boolean searchRunning;

    public void registerSDKListener(PHSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener))
            sdkListeners.add(listener);
    }

    public void unregisterSDKListener(PHSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void notifyBridgeConnected(PHBridgeImpl bridge) {
        for (PHSDKListener listener : sdkListeners)
            listener.onBridgeConnected(bridge);
    }

    public void notifyAuthenticationRequired(PHAccessPoint accessPoint) {
        for (PHSDKListener listener : sdkListeners)
            listener.onAuthenticationRequired(accessPoint);
    }

    public void notifyError(int code, String message) {
        for (PHSDKListener listener : sdkListeners)
            listener.onError(code, message);
    }

    public void notifyConnectionLost(PHAccessPoint accessPoint) {
        for (PHSDKListener listener : sdkListeners)
            listener.onConnectionLost(accessPoint);
    }

    public void notifyConnectionResumed(PHBridgeImpl bridge) {
        for (PHSDKListener listener : sdkListeners)
            listener.onConnectionResumed(bridge);
    }

    /** messageType is a PHMessageType value. */
    public void notifyCacheUpdated(int messageType, PHBridgeImpl bridge) {
        List<Integer> types = Collections.singletonList(messageType);
        for (PHSDKListener listener : sdkListeners)
            listener.onCacheUpdated(types, bridge);
    }

    public void notifyBridgeAPIError(BridgeAPIListener listener, int code, String message) {
        if (listener != null)
            listener.onError(code, message);
    }

    public void notifyBridgeAPISuccess(BridgeAPIListener listener) {
        if (listener != null)
            listener.onSuccess();
    }

    public void notifyBridgeAPIStateUpdate(BridgeAPIListener listener, Map<String, String> success, List<BridgeError> errors) {
        if (listener != null)
            listener.onStateUpdate(success, errors);
    }

    /** Marks a light or sensor search as running. */
    public void startSearchNotification() {
        searchRunning = true;
    }

    public boolean isSearchRunning() {
        return searchRunning;
    }

    /** Lights found by a search; a final call also ends the running search. */
    public void notifyLightHeaders(LightListener listener, List<IdentifiedItem> lights, boolean isFinal) {
        if (isFinal)
            searchRunning = false;
        if (listener != null)
            listener.onReceivingLightHeaders(lights, isFinal);
    }

    public void notifySensorsReceived(SensorListener listener, List<IdentifiedItem> sensors) {
        if (listener != null)
            listener.onReceivingSensors(sensors);
    }

    /** Ends the running search. */
    public void notifySensorSearchFinished(SensorListener listener) {
        searchRunning = false;
        if (listener != null)
            listener.onSensorSearchFinished();
    }

    public void notifySensorDetails(SensorListener listener, SensorBase sensor) {
        if (listener != null)
            listener.onReceivingSensorDetails(sensor);
    }

    public void notifyRuleDetails(RuleListener listener, Rule rule) {
        if (listener != null)
            listener.onReceivingRuleDetails(rule);
    }

    public void notifyScheduleCreated(ScheduleListener listener, Schedule schedule) {
        if (listener != null)
            listener.onScheduleCreated(schedule);
    }
}
