// Stand-in for the Philips Hue SDK's PHSDKListener, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.model.ParsingError;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;

import java.util.List;

/**
 * SDK-wide callbacks, registered with PHNotificationManagerImpl.registerSDKListener. They come on
 * the SDK's worker threads.
 */
public interface PHSDKListener {

    /** types holds PHMessageType values. */
    void onCacheUpdated(List<Integer> types, PHBridgeImpl bridge);

    void onBridgeConnected(PHBridgeImpl bridge);

    /** The username is not whitelisted on the bridge (bridge error type 1). */
    void onAuthenticationRequired(PHAccessPoint accessPoint);

    /** Not reported by this stand-in, which has no bridge discovery. */
    void onAccessPointsFound(List<PHAccessPoint> accessPoints);

    void onError(int code, String message);

    /** A heartbeat reached the bridge again after onConnectionLost. */
    void onConnectionResumed(PHBridgeImpl bridge);

    /** A heartbeat could not refresh the bridge's resources. */
    void onConnectionLost(PHAccessPoint accessPoint);

    /** Not reported by this stand-in. */
    void onParsingErrors(List<ParsingError> errors);
}
