/*
 * Sends a light state change to one light and merges the values the bridge confirmed into the
 * local cache. run serializes the LightState and PUTs it to lights/<id>/state. It parses the reply
 * twice: once for errors, and once for a success map of the attributes the bridge accepted. With
 * no errors, the delegator merges that map and the requested state into the cached light. The
 * listener then receives, in order, the cache update, the per-attribute state update and a general
 * success. A null reply or a bridge error produces one error callback and leaves the cache
 * unchanged.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.LightState;

import java.util.List;
import java.util.Map;

class LightStateUpdater extends Thread
{
    final PHLocalBridgeDelegator delegator;

    /**
     * The requested changes; the serializer builds the request body from it, and the cache merge
     * receives it again alongside the success map.
     */
    private final LightState lightState;

    private final String lightIdentifier;

    private final PHNotificationManagerImpl notificationManager;

    private final LightListener listener;

    private final PHBridgeImpl bridge;

    LightStateUpdater(PHLocalBridgeDelegator parent, LightState lightState, String lightIdentifier, PHNotificationManagerImpl notificationManagerImpl, LightListener listener, PHBridgeImpl cache)
    {
        this.delegator = parent;
        this.lightState = lightState;
        this.lightIdentifier = lightIdentifier;
        this.notificationManager = notificationManagerImpl;
        this.listener = listener;
        this.bridge = cache;
    }

    @Override public void run()
    {
        try
        {
            // The body is produced by the version manager's current light serializer.
            String requestData = PHBridgeVersionManager.getInstance().getLightSerializer().updateLightStatePacket(lightState).toString();

            StringBuilder url = delegator.buildHttpAddress();
            url.append("lights/").append(lightIdentifier).append("/state");
            String response = delegator.getConnectionObject().putData(requestData, url.toString());

            /**
             * If no data response notify client an error
             */
            if (response == null)
            {
                // A missing reply is reported with code 46 and no message.
                if (notificationManager != null)
                    notificationManager.notifyBridgeAPIError(listener, 46, null);
                return;
            }
            else
            {
                /**
                 * Parse response
                 */

                PHCLIPParserBase clipData = new PHCLIPParserBase();

                // Both parses run on the same reply before branching, so successMap is ready for
                // the merge and for the state-update callback.
                List<BridgeError> errorList = clipData.parseError(response);

                Map<String, String> successMap = clipData.parseSuccess(response);

                /**
                 * If response is of type error no need to go further, notify client of error and return
                 */

                if (errorList.size() != 0)
                {

                    // When any error is present, only the first is reported, and attributes that
                    // succeeded in the same reply are not merged into the cache.
                    BridgeError errorData = errorList.get(0);

                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPIError(listener, errorData.getCode(), errorData.getMessage());
                    return;
                }
                else
                {

                    /* Do a merge on our cached bridge resources object with requested lightstate changes */

                    delegator.doLocalLightStateUpdate(lightIdentifier, successMap, lightState, bridge);

                    if (notificationManager != null)
                        notificationManager.notifyCacheUpdated(PHMessageType.LIGHTS_CACHE_UPDATED.intValue(), bridge);

                    if (notificationManager != null)
                    {
                        // errorList is empty here because this branch is entered only when no
                        // errors were parsed.
                        notificationManager.notifyBridgeAPIStateUpdate(listener, successMap, errorList);
                    }

                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPISuccess(listener);
                    return;
                }
            }
        }
        catch (Exception exception)
        {
            // Any exception from serializing, sending or parsing is reported with code 42 and its
            // message.
            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, 42, exception != null ? exception.getMessage() : null);

        }
    }
}
