// Stand-in for the Philips Hue SDK's bridge resource cache, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.bridge.impl;

import com.philips.lighting.model.BridgeConfiguration;
import com.philips.lighting.model.Light;
import com.philips.lighting.model.Scene;
import com.philips.lighting.model.Schedule;
import com.philips.lighting.model.rule.Rule;
import com.philips.lighting.sensordata.SensorBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK knows of one bridge: its configuration and its lights (read at connect and at each
 * heartbeat), and the scenes, schedules, sensors and rules written through the SDK. The maps are
 * keyed by the bridge's ids and are synchronized.
 */
public class PHBridgeResourcesCache {

    private volatile BridgeConfiguration bridgeConfiguration;
    private final Map<String, Light> lights = Collections.synchronizedMap(new LinkedHashMap<String, Light>());
    private final Map<String, Scene> scenes = Collections.synchronizedMap(new LinkedHashMap<String, Scene>());
    private final Map<String, Schedule> schedules = Collections.synchronizedMap(new LinkedHashMap<String, Schedule>());
    private final Map<String, SensorBase> sensors = Collections.synchronizedMap(new LinkedHashMap<String, SensorBase>());
    private final Map<String, Rule> rules = Collections.synchronizedMap(new LinkedHashMap<String, Rule>());

    public BridgeConfiguration getBridgeConfiguration() {
        return bridgeConfiguration;
    }

    public void setBridgeConfiguration(BridgeConfiguration bridgeConfiguration) {
        this.bridgeConfiguration = bridgeConfiguration;
    }

    /** A copy of the cached lights, in the bridge's order. */
    public List<Light> getAllLights() {
        synchronized (lights) {
            return new ArrayList<Light>(lights.values());
        }
    }

    /** Replaces the cached lights. */
    public void setLights(List<Light> all) {
        synchronized (lights) {
            lights.clear();
            for (Light light : all)
                lights.put(light.getIdentifier(), light);
        }
    }

    public Map<String, Light> getLights() {
        return lights;
    }

    public Map<String, Scene> getScenes() {
        return scenes;
    }

    public Map<String, Schedule> getSchedules() {
        return schedules;
    }

    public Map<String, SensorBase> getSensors() {
        return sensors;
    }

    public Map<String, Rule> getRules() {
        return rules;
    }
}
