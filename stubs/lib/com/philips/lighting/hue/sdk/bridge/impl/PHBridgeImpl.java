// Stand-in for the Philips Hue SDK's PHBridgeImpl, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.bridge.impl;

import com.philips.lighting.hue.sdk.connection.impl.PHLocalBridgeDelegator;
import com.philips.lighting.model.Light;
import com.philips.lighting.model.LightState;

/**
 * A bridge reached over its REST interface: its resource cache, and the delegator that sends its
 * requests (see PHLocalBridgeDelegator for the full request API).
 */
public class PHBridgeImpl {

    private final PHBridgeResourcesCache resourceCache = new PHBridgeResourcesCache();
    private final PHLocalBridgeDelegator delegator;

    /** ipAddress is "host" or "host:port"; username is the whitelisted user. */
    public PHBridgeImpl(String ipAddress, String username) {
        delegator = new PHLocalBridgeDelegator(this, ipAddress, username);
    }

    public PHBridgeResourcesCache getResourceCache() {
        return resourceCache;
    }

    public PHLocalBridgeDelegator getBridgeDelegator() {
        return delegator;
    }

    /** Sends the state to the light (PUT lights/&lt;id&gt;/state) in the background, without a listener. */
    public void updateLightState(Light light, LightState lightState) {
        delegator.updateLightState(light, lightState, null);
    }
}
