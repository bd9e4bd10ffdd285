/*
 * Activates a stored scene on a group of lights on a background thread. run PUTs an activation
 * body to groups/<group>/action and reports the outcome to the SceneListener. The scenes
 * serializer builds that body from the scene identifier. Success is any non-null reply with no
 * bridge errors, and no local cache is touched.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.SceneListener;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.BridgeError;

import java.util.List;

class SceneActivator extends Thread
{
    final PHLocalBridgeDelegator delegator;

    /**
     * Group whose action resource receives the scene; both identifiers go into the URL and the
     * body as given, with no checks here.
     */
    private final String groupIdentifier;

    private final String sceneIdentifier;

    private final PHNotificationManagerImpl notificationManager;

    private final SceneListener listener;

    SceneActivator(PHLocalBridgeDelegator parent, String groupIdentifier, String sceneIdentifier, PHNotificationManagerImpl notificationManagerImpl, SceneListener listener)
    {
        this.delegator = parent;
        this.groupIdentifier = groupIdentifier;
        this.sceneIdentifier = sceneIdentifier;
        this.notificationManager = notificationManagerImpl;
        this.listener = listener;
    }

    @Override public void run()
    {

        // The address is built before the try, so an exception from buildHttpAddress is not turned
        // into a code 42 callback.
        StringBuilder url = delegator.buildHttpAddress();
        url.append("groups/").append(groupIdentifier).append("/action");

        try
        {
            String response = delegator.getConnectionObject().putData(PHBridgeVersionManager.getInstance().getScenesSerializer().createActivateScenePacket(sceneIdentifier).toString(), url.toString());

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
                    // Only the first of possibly several errors is forwarded.
                    BridgeError errorData = errorList.get(0);

                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPIError(listener, errorData.getCode(), errorData.getMessage());
                }
                else
                {
                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPISuccess(listener);
                }
            }
        }
        catch (Exception exception)
        {
            // Exceptions from serializing, sending or parsing are reported with code 42 and their
            // message.
            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, 42, exception != null ? exception.getMessage() : null);
        }
    }
}
