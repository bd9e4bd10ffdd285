/*
 * Renames one light on the bridge on a background thread and then copies the new name into the
 * local cache. run serializes the Light through the version manager's light serializer, PUTs it to
 * lights/<id>/name, and checks the reply for bridge errors. Unlike the delete, success here is any
 * non-null reply with an empty error list; no success entry is checked. On success the delegator
 * updates the cached light's name, then the cache-updated and success callbacks fire in that
 * order. Exceptions are logged and then reported as an error.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.utilities.impl.PHLog;
import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.Light;

import java.util.List;

class LightNameUpdater extends Thread
{
    final PHLocalBridgeDelegator delegator;

    /**
     * Source of both the identifier used in the URL and the name written into the cache.
     */
    private final Light light;

    private final PHNotificationManagerImpl notificationManager;

    private final LightListener listener;

    private final PHBridgeImpl bridge;

    LightNameUpdater(PHLocalBridgeDelegator parent, Light light, PHNotificationManagerImpl notificationManagerImpl, LightListener listener, PHBridgeImpl cache)
    {
        this.delegator = parent;
        this.light = light;
        this.notificationManager = notificationManagerImpl;
        this.listener = listener;
        this.bridge = cache;
    }

    @Override
    public void run()
    {
        try
        {
            // The request body comes from the serializer that PHBridgeVersionManager currently
            // holds, so its shape follows that serializer.
            String requestData = PHBridgeVersionManager.getInstance().getLightSerializer().updateLightPacket(light).toString();
            StringBuilder url = delegator.buildHttpAddress();
            url.append("lights/").append(light.getIdentifier()).append("/name");

            String response = delegator.getConnectionObject().putData(requestData, url.toString());

            /**
             * If no data response notify client an error
             */
            if (response == null)
            {
                // Code 46 with a fixed message marks a missing reply; the cache keeps the old
                // name.
                if (notificationManager != null)
                    notificationManager.notifyBridgeAPIError(listener, 46, "Unable to update name of Light");
                return;
            }
            else
            {
                /**
                 * Parse response
                 */
                PHCLIPParserBase clipData = PHCLIPParserBase.getInstance();
                List<BridgeError> errorList = clipData.parseError(response);
                /**
                 * If response is of type error no need to go further, notify client of error and return
                 */
                if (errorList.size() != 0)
                {
                    // Only the first error reaches the listener, and the cache is not changed.
                    BridgeError errorData = errorList.get(0);

                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPIError(listener, errorData.getCode(), errorData.getMessage());

                    return;
                }
                else
                {
                    /*
                     * do the same operation on our cached bridge resources object so that information is consistent across all the
                     * container objects
                     */
                    delegator.doLocalLightUpdate(light.getIdentifier(), light.getName(), bridge);


                    // The cache already holds the new name, taken from the light object rather
                    // than from the bridge reply, before either callback fires.
                    if (notificationManager != null)
                        notificationManager.notifyCacheUpdated(PHMessageType.LIGHTS_CACHE_UPDATED.intValue(), bridge);

                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPISuccess(listener);
                    return;
                }
            }
        }
        catch (Exception exception)
        {
            // The exception is logged under a fixed tag only when logging is enabled, then
            // reported to the listener with code 42.
            if (PHLog.isLoggable())
                PHLog.e("PHLocalBridgeDelegator1_0", "Exception: " + exception);
            
            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, 42, exception != null ? exception.getMessage() : null);
        }
    }
}
