// Stand-in for the Philips Hue SDK's rule model, written for this project from the callers in the tree; not the SDK's
// code.
package com.philips.lighting.model.rule;

import org.json.JSONArray;

/**
 * A bridge rule: its id, name, and its conditions and actions as the bridge's JSON arrays.
 */
public class Rule {

    private String identifier;
    private final String name;
    private final JSONArray conditions;
    private final JSONArray actions;

    public Rule(String name, JSONArray conditions, JSONArray actions) {
        this.name = name;
        this.conditions = conditions;
        this.actions = actions;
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

    public JSONArray getConditions() {
        return conditions;
    }

    public JSONArray getActions() {
        return actions;
    }
}
