// Stand-in for the Philips Hue SDK's schedule, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.model;

import java.util.Date;

/**
 * A schedule: at its date it applies a light state to one light or group, or recalls a scene.
 */
public class Schedule {

    private String identifier;
    private final String name;
    private final Date date;
    private String lightIdentifier;
    private String groupIdentifier;
    private String sceneIdentifier;
    private LightState lightState;

    public Schedule(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public String getLightIdentifier() {
        return lightIdentifier;
    }

    public String getGroupIdentifier() {
        return groupIdentifier;
    }

    public String getSceneIdentifier() {
        return sceneIdentifier;
    }

    public LightState getLightState() {
        return lightState;
    }
}
