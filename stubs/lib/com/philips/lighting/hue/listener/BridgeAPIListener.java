// Stand-in for the Philips Hue SDK's common callback of bridge requests, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.BridgeError;

import java.util.List;
import java.util.Map;

/**
 * Outcome of one bridge request. Callbacks come on the SDK's worker thread.
 */
public interface BridgeAPIListener {

    void onSuccess();

    void onError(int code, String message);

    /** The bridge's success entries (address to value) and its errors. */
    void onStateUpdate(Map<String, String> successAttribute, List<BridgeError> errorAttribute);
}
