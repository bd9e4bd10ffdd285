/*
 * Stores a light state for one light inside a scene on the bridge. run first validates its inputs,
 * then PUTs the serialized LightState to scenes/<scene>/lights/<light>/state and reports the
 * outcome to the SceneListener. On success the listener gets the per-attribute success map through
 * notifyBridgeAPIStateUpdate. Unlike the plain light state update, no cache is changed and no
 * separate success callback is sent.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.SceneListener;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.LightState;

import java.util.List;
import java.util.Map;

class SceneLightStateUpdater extends Thread
{
    final PHLocalBridgeDelegator delegator;

    private final String sceneIdentifier;

    private final LightState lightState;

    private final String lightIdentifier;

    private final PHNotificationManagerImpl notificationManager;

    private final SceneListener listener;

    SceneLightStateUpdater(PHLocalBridgeDelegator parent, String sceneIdentifier, LightState lightState, String lightIdentifier, PHNotificationManagerImpl notificationManagerImpl, SceneListener listener)
    {
        this.delegator = parent;
        this.sceneIdentifier = sceneIdentifier;
        this.lightState = lightState;
        this.lightIdentifier = lightIdentifier;
        this.notificationManager = notificationManagerImpl;
        this.listener = listener;
    }

    @Override public void run()
    {
        // The scene identifier must be 1 to 16 characters long: "abc" passes, while a 17-character
        // identifier fails.
        boolean errorArg = sceneIdentifier == null || sceneIdentifier.length() < 1 || sceneIdentifier.length() > 16;

        // Every invalid input shares code 23 and one message, and returns before any address is
        // built or request sent.
        if (lightState == null || errorArg || lightIdentifier == null)
        {
            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, 23, "Input parameter can't be null");
            return;
        }

        // Create the update scene state request
        StringBuilder url = delegator.buildHttpAddress();
        // Identifiers are appended as given; the length check does not limit which characters they
        // contain.
        url.append("scenes/").append(sceneIdentifier).append("/").append("lights/").append(lightIdentifier).append("/state");

        try
        {
            String response = delegator.getConnectionObject().putData(PHBridgeVersionManager.getInstance().getLightSerializer().updateLightStatePacket(lightState).toString(), url.toString());

            if (response == null)
            {
                // A missing reply is reported with code 46 and a fixed message.
                if (notificationManager != null)
                    notificationManager.notifyBridgeAPIError(listener, 46, "Unsupported Response from Bridge");
            }
            else
            {
                PHCLIPParserBase clipData = PHCLIPParserBase.getInstance();
                List<BridgeError> errorList = clipData.parseError(response);

                if (errorList.size() != 0)
                {
                    // Only the first error is forwarded.
                    BridgeError errorData = errorList.get(0);

                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPIError(listener, errorData.getCode(), errorData.getMessage());
                }
                else
                {
                    // The success map is parsed only after errors are ruled out, so the errorList
                    // passed with it is empty.
                    Map<String, String> successMap = clipData.parseSuccess(response);
                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPIStateUpdate(listener, successMap, errorList);
                }
            }
        }
        catch (Exception exception)
        {
            // Exceptions are reported with code 42 and their message.
            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, 42, exception != null ? exception.getMessage() : null);
        }
    }
}
