// Stand-in for the Philips Hue SDK's light, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.model;

/**
 * A light of the bridge: its id, name, model number ("modelid") and last known state.
 */
public class Light {

    private final String identifier;
    private String name;
    private final String modelNumber;
    private LightState lastKnownLightState;

    public Light(String identifier, String name, String modelNumber) {
        this.identifier = identifier;
        this.name = name;
        this.modelNumber = modelNumber;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public LightState getLastKnownLightState() {
        return lastKnownLightState;
    }

    public void setLastKnownLightState(LightState lastKnownLightState) {
        this.lastKnownLightState = lastKnownLightState;
    }
}
