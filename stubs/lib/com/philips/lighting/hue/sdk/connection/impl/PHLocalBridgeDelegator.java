// Stand-in for the Philips Hue SDK's PHLocalBridgeDelegator (the outer class of the worker classes in this package), written
// for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeConfiguration;
import com.philips.lighting.hue.listener.BridgeAPIListener;
import com.philips.lighting.hue.listener.BridgeResponseListener;
import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeResourcesCache;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimer;
import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.Light;
import com.philips.lighting.model.LightState;
import com.philips.lighting.model.Scene;
import com.philips.lighting.model.Schedule;
import com.philips.lighting.model.rule.Rule;
import com.philips.lighting.sensordata.SensorBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends one bridge's requests to its REST interface at http://&lt;address&gt;/api/&lt;username&gt;/.
 * Each public request method runs on its own background thread (the worker classes of this
 * package) and reports to its listener through the SDK's notification manager; successful
 * writes also update the bridge's resource cache.
 */
public class PHLocalBridgeDelegator {

    /** How long software update polling goes on. */
    private static final long SOFTWARE_UPDATE_TIMEOUT_MS = 30 * 60 * 1000L;

    /** The poll timer shared by light/sensor searches and software update polling. */
    PHHueCountTimer timer;

    private final PHBridgeImpl bridge;
    private final String ipAddress;
    private final String username;
    private final PHHueHttpConnection connection = new PHHueHttpConnection();

    public PHLocalBridgeDelegator(PHBridgeImpl bridge, String ipAddress, String username) {
        this.bridge = bridge;
        this.ipAddress = ipAddress;
        this.username = username;
    }

    /** Sets the state of a light (PUT lights/&lt;id&gt;/state). */
    public void updateLightState(Light light, LightState lightState, LightListener listener) {
        new LightStateUpdater(this, lightState, light.getIdentifier(), notificationManager(), listener, bridge).start();
    }

    /**
     * Reads the bridge's configuration and lights into the cache, blocking. Returns null, or the
     * failure: the bridge's first error, code 46 when the bridge does not answer, 42 when the
     * answer cannot be read.
     */
    public BridgeError refreshResources() {
        try {
            String config = connection.getData(buildHttpAddress().append("config").toString());
            String lights = config == null ? null : connection.getData(buildHttpAddress().append("lights").toString());
            if (lights == null)
                return new BridgeError(46, null, "No response from bridge");
            PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
            List<BridgeError> errors = parser.parseError(config);
            errors.addAll(parser.parseError(lights));
            if (!errors.isEmpty())
                return errors.get(0);
            PHBridgeResourcesCache cache = bridge.getResourceCache();
            cache.setBridgeConfiguration(parser.parseBridgeConfiguration(config, ipAddress));
            cache.setLights(parser.parseLights(lights));
            return null;
        } catch (JSONException e) {
            return new BridgeError(42, null, e.getMessage());
        }
    }

    /** A new builder holding http://&lt;address&gt;/api/&lt;username&gt;/ */
    StringBuilder buildHttpAddress() {
        return new StringBuilder("http://").append(ipAddress).append("/api/").append(username).append("/");
    }

    PHHueHttpConnection getConnectionObject() {
        return connection;
    }

    /** The address prefix /api/&lt;owner&gt;/ of a schedule's command. */
    StringBuilder buildScheduleCommand(String owner) {
        return new StringBuilder("/api/").append(owner).append("/");
    }

    /** The user a schedule's command runs as: this delegator's user. */
    String getOwner(PHBridgeImpl bridge, Schedule schedule) {
        return username;
    }

    boolean searchLights(PHNotificationManagerImpl notificationManager, LightListener listener) {
        return startSearch("lights", null, notificationManager, listener);
    }

    boolean searchLightsWithSerials(PHNotificationManagerImpl notificationManager, List serials, LightListener listener) {
        return startSearch("lights", serials, notificationManager, listener);
    }

    boolean searchSensors(PHNotificationManagerImpl notificationManager, SensorListener listener) {
        return startSearch("sensors", null, notificationManager, listener);
    }

    boolean searchSensorsWithSerials(PHNotificationManagerImpl notificationManager, List serials, SensorListener listener) {
        return startSearch("sensors", serials, notificationManager, listener);
    }

    /** POSTs to "lights" or "sensors" (with {"deviceid": serials} if given); true if the bridge accepted. */
    private boolean startSearch(String resource, List serials, PHNotificationManagerImpl notificationManager, BridgeAPIListener listener) {
        try {
            String body = serials == null ? "" : new JSONObject(Collections.singletonMap("deviceid", serials)).toString();
            String response = connection.postData(body, buildHttpAddress().append(resource).toString());
            int code;
            String message;
            if (response == null) {
                code = 46;
                message = "No response from bridge";
            } else {
                PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
                List<BridgeError> errors = parser.parseError(response);
                if (errors.isEmpty() && parser.parseIsSuccess(response))
                    return true;
                code = errors.isEmpty() ? 52 : errors.get(0).getCode();
                message = errors.isEmpty() ? "Unable to parse response" : errors.get(0).getMessage();
            }
            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, code, message);
        } catch (JSONException e) {
            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, 42, e.getMessage());
        }
        return false;
    }

    void doLocalLightDelete(String lightIdentifier, PHBridgeImpl bridge) {
        bridge.getResourceCache().getLights().remove(lightIdentifier);
    }

    void doLocalLightUpdate(String lightIdentifier, String name, PHBridgeImpl bridge) {
        Light light = bridge.getResourceCache().getLights().get(lightIdentifier);
        if (light != null)
            light.setName(name);
    }

    /** Copies into the cached light's state the values of lightState that the bridge confirmed. */
    void doLocalLightStateUpdate(String lightIdentifier, Map<String, String> success, LightState lightState, PHBridgeImpl bridge) {
        Light light = bridge.getResourceCache().getLights().get(lightIdentifier);
        if (light == null)
            return;
        LightState known = light.getLastKnownLightState();
        if (known == null) {
            known = new LightState();
            light.setLastKnownLightState(known);
        }
        for (String address : success.keySet()) {
            String attribute = address.substring(address.lastIndexOf('/') + 1);
            if (attribute.equals("on")) {
                known.setOn(lightState.isOn());
            } else if (attribute.equals("bri")) {
                known.setBrightness(lightState.getBrightness());
            } else if (attribute.equals("xy")) {
                known.setX(lightState.getX());
                known.setY(lightState.getY());
            }
        }
    }

    void doLocalSceneUpdate(Scene scene, PHBridgeImpl bridge) {
        bridge.getResourceCache().getScenes().put(scene.getIdentifier(), scene);
    }

    void doLocalScheduleCreated(Schedule schedule, PHBridgeImpl bridge) {
        bridge.getResourceCache().getSchedules().put(schedule.getIdentifier(), schedule);
    }

    void doLocalScheduleUpdate(Schedule schedule, PHBridgeImpl bridge, Map<String, String> success) {
        bridge.getResourceCache().getSchedules().put(schedule.getIdentifier(), schedule);
    }

    void doLocalScheduleRemove(String scheduleIdentifier, PHBridgeImpl bridge) {
        bridge.getResourceCache().getSchedules().remove(scheduleIdentifier);
    }

    void doLocalSensorCreate(SensorBase sensor, PHBridgeImpl bridge) {
        bridge.getResourceCache().getSensors().put(sensor.getDisplayName(), sensor);
    }

    void doLocalSensorUpdate(SensorBase sensor, PHBridgeImpl bridge, Map<String, String> success) {
        bridge.getResourceCache().getSensors().put(sensor.getDisplayName(), sensor);
    }

    void doLocalSensorDelete(String sensorIdentifier, PHBridgeImpl bridge) {
        bridge.getResourceCache().getSensors().remove(sensorIdentifier);
    }

    void doLocalRuleCreate(Rule rule, PHBridgeImpl bridge) {
        bridge.getResourceCache().getRules().put(rule.getIdentifier(), rule);
    }

    /** Reads the bridge's configuration into the cache and passes it to onReceivingConfiguration. */
    void getBridgeConfigurations(BridgeResponseListener listener, PHBridgeImpl bridge) {
        PHNotificationManagerImpl notificationManager = notificationManager();
        try {
            String response = connection.getData(buildHttpAddress().append("config").toString());
            if (response == null) {
                notificationManager.notifyBridgeAPIError(listener, 46, "No response from bridge");
                return;
            }
            List<BridgeError> errors = PHCLIPParserBase.getInstance().parseError(response);
            if (!errors.isEmpty()) {
                notificationManager.notifyBridgeAPIError(listener, errors.get(0).getCode(), errors.get(0).getMessage());
                return;
            }
            BridgeConfiguration configuration = PHCLIPParserBase.getInstance().parseBridgeConfiguration(response, ipAddress);
            bridge.getResourceCache().setBridgeConfiguration(configuration);
            if (listener != null)
                listener.onReceivingConfiguration(configuration);
        } catch (JSONException e) {
            notificationManager.notifyBridgeAPIError(listener, 42, e.getMessage());
        }
    }

    /** Polls the bridge's configuration (on the shared timer) until its software update is over. */
    void getSoftwareUpdateStatus(BridgeResponseListener listener, PHBridgeImpl bridge) {
        timer = new PHHueCountTimer(SOFTWARE_UPDATE_TIMEOUT_MS, new SoftwareUpdateStatusTimerListener(this, bridge, listener));
        timer.start(0L);
    }

    /**
     * Polls again in 30 s while the cached configuration shows an update in progress; otherwise
     * clears the bridge's update notice ("swupdate"/"notify") and reports success.
     */
    void softwareUpdateRemoveNotify(BridgeResponseListener listener, PHBridgeImpl bridge) {
        BridgeConfiguration configuration = bridge.getResourceCache().getBridgeConfiguration();
        if (configuration != null && configuration.getSoftwareUpdateState() != 0) {
            timer.restart(30000L);
            return;
        }
        putConfiguration("{\"swupdate\":{\"notify\":false}}", new SoftwareUpdateRemoveNotifyListener(this, notificationManager(), listener));
    }

    /** PUTs the body to "config" and reports the outcome to onStateUpdate, or to onError without an answer. */
    private void putConfiguration(String body, BridgeResponseListener listener) {
        try {
            String response = connection.putData(body, buildHttpAddress().append("config").toString());
            if (response == null) {
                listener.onError(46, "No response from bridge");
                return;
            }
            PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
            listener.onStateUpdate(parser.parseSuccess(response), parser.parseError(response));
        } catch (JSONException e) {
            listener.onError(42, e.getMessage());
        }
    }

    private static PHNotificationManagerImpl notificationManager() {
        return PHHueSDK.getInstance().getNotificationManager();
    }
}
