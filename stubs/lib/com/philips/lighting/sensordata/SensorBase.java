// Stand-in for the Philips Hue SDK's sensor, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.sensordata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A sensor. The calling files keep the bridge's sensor id in the display name (it is set from the
 * create response and used in the sensors/&lt;id&gt; URLs); the name is the sensor's "name".
 */
public class SensorBase {

    private String displayName;
    private final String name;
    private final String type;
    private final String modelId;
    private final String manufacturerName;
    private final String swVersion;
    private final String uniqueId;
    private final Map<String, Object> state = new LinkedHashMap<String, Object>();
    private final Map<String, Object> config = new LinkedHashMap<String, Object>();

    public SensorBase(String name, String type, String modelId, String manufacturerName, String swVersion, String uniqueId) {
        this.name = name;
        this.type = type;
        this.modelId = modelId;
        this.manufacturerName = manufacturerName;
        this.swVersion = swVersion;
        this.uniqueId = uniqueId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getModelId() {
        return modelId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /** The "state" attributes to send with a state update. */
    public Map<String, Object> getState() {
        return state;
    }

    /** The "config" attributes to send with a configuration update. */
    public Map<String, Object> getConfig() {
        return config;
    }
}
