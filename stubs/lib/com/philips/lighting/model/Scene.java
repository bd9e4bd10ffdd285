// Stand-in for the Philips Hue SDK's scene, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene: its id, name and the ids of the lights it covers.
 */
public class Scene {

    private final String identifier;
    private final String name;
    private final List<String> lightIdentifiers = new ArrayList<String>();

    public Scene(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public List<String> getLightIdentifiers() {
        return lightIdentifiers;
    }
}
