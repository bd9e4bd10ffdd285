// Stand-in for the Philips Hue SDK's bridge listener, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.BridgeConfiguration;

/**
 * Callbacks of bridge configuration and software update requests.
 */
public interface BridgeResponseListener extends BridgeAPIListener {

    void onReceivingConfiguration(BridgeConfiguration bridgeConfiguration);
}
