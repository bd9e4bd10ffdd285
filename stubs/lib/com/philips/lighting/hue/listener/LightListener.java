// Stand-in for the Philips Hue SDK's light listener, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.IdentifiedItem;

import java.util.List;

/**
 * Callbacks of light requests and light searches.
 */
public interface LightListener extends BridgeAPIListener {

    /** Lights found so far by a search; searchFinished is true on the last call of the search. */
    void onReceivingLightHeaders(List<IdentifiedItem> lights, boolean searchFinished);
}
