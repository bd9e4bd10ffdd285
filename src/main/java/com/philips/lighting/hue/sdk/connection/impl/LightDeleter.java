/*
 * Deletes one light on the bridge on a background thread, then mirrors the result into the local
 * cache and tells the listener. run builds the address from the delegator, sends a DELETE to
 * lights/<id>, and sorts the reply into four outcomes: no reply, a bridge error list, a reply with
 * no success entry, or success. Only the success path touches the cache, through
 * delegator.doLocalLightDelete, and it reports the cache change before the listener's success
 * callback. Each callback is skipped when the notification manager is null.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.BridgeError;

import java.util.List;

class LightDeleter extends Thread
{
    /**
     * Supplies the base address and the connection for the request, and performs the cache removal
     * once the bridge confirms it.
     */
    final PHLocalBridgeDelegator delegator;

    private final String lightIdentifier;

    private final PHNotificationManagerImpl notificationManager;

    private final LightListener listener;

    /**
     * Cache object the delete is applied to after a confirmed success; it is also passed along
     * with the cache-updated notification.
     */
    private final PHBridgeImpl bridge;

    LightDeleter(PHLocalBridgeDelegator parent, String lightIdentifier, PHNotificationManagerImpl notificationManagerImpl, LightListener listener, PHBridgeImpl cache)
    {
        this.delegator = parent;
        this.lightIdentifier = lightIdentifier;
        this.notificationManager = notificationManagerImpl;
        this.listener = listener;
        this.bridge = cache;
    }

    @Override public void run()
    {
        try
        {
            /*
             * Send the delete request for the light.
             */

            StringBuilder url = delegator.buildHttpAddress();
            url.append("lights/").append(lightIdentifier);
            String response = delegator.getConnectionObject().deleteData(url.toString());

            // A null reply from deleteData is reported with code 46 and no message, and nothing is
            // parsed or removed from the cache.
            if (response == null)
            {
                if (notificationManager != null)
                    notificationManager.notifyBridgeAPIError(listener, 46, null);
            }
            else
            {
                PHCLIPParserBase parserImpl = PHCLIPParserBase.getInstance();
                List<BridgeError> errorList = parserImpl.parseError(response);

                /**
                 * If response is of type error no need to go further, notify client of error and return
                 */

                if (errorList.size() != 0)
                {
                    // Only the first error is forwarded, even when the bridge returned several.
                    BridgeError errorData = errorList.get(0);

                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPIError(listener, errorData.getCode(), errorData.getMessage());
                }
                else
                {
                    // A reply that holds neither an error nor a success entry is reported as
                    // unparseable with code 52, and the cache keeps the light.
                    if (parserImpl.parseIsSuccess(response) == false)
                    {
                        if (notificationManager != null)
                            notificationManager.notifyBridgeAPIError(listener, 52, "Unable to parse response");
                    }
                    else
                    {
                        /*
                         * Remove light(s) from our bridge cache object
                         */
                        delegator.doLocalLightDelete(lightIdentifier, bridge);

                        // The cache is changed before the listener hears of success, so a listener
                        // that reads the cache in its success callback already finds the light
                        // gone.
                        if (notificationManager != null)
                            notificationManager.notifyCacheUpdated(PHMessageType.LIGHTS_CACHE_UPDATED.intValue(), bridge);

                        if (notificationManager != null)
                            notificationManager.notifyBridgeAPISuccess(listener);
                    }
                }
            }
        }
        catch (Exception exception)
        {
            // An exception raised anywhere in run, including address building and parsing, is
            // reported with code 42 and its message.
            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, 42, exception != null ? exception.getMessage() : null);
        }
    }
}
