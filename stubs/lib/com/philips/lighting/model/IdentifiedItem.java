// Stand-in for the Philips Hue SDK's id and name pair, written for this project from the callers in the tree; not the
// SDK's code.
package com.philips.lighting.model;

/**
 * An id and name pair, as listed by the bridge's "lights/new" and "sensors/new" resources.
 */
public class IdentifiedItem {

    private final String identifier;
    private final String name;

    public IdentifiedItem(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }
}
