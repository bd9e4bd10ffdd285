/*
 * Polls the bridge for lights found by a running search and forwards them to the listener as light
 * headers. Each onTick GETs lights/new and sends the parsed headers, or an empty list, with the
 * finished flag false. It then decides whether to stop: a lastscan value other than "active" ends
 * polling through onFinish. Otherwise the shared delegator timer is restarted while the
 * notification manager still reports a search running. onFinish sends an empty list with the flag
 * true, which is the end signal. LightSearchThread creates this listener, and it reaches the
 * connection and the timer through that thread's delegator.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimerListener;
import com.philips.lighting.hue.sdk.utilities.impl.PHLog;
import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.IdentifiedItem;

import java.util.ArrayList;
import java.util.List;

class LightSearchTimerListener implements PHHueCountTimerListener
{
    final LightSearchThread parent;

    private final PHNotificationManagerImpl notificationManager;

    private final LightListener listener;

    LightSearchTimerListener(LightSearchThread parent, PHNotificationManagerImpl notificationManagerImpl, LightListener listener)
    {
        this.parent = parent;
        this.notificationManager = notificationManagerImpl;
        this.listener = listener;
    }

    @Override
    public void onFinish()
    {
        // An empty header list with true as the last argument is the completion signal; onTick
        // sends its results with false.
        notificationManager.notifyLightHeaders(listener, new ArrayList<IdentifiedItem>(), true);
    }

    @Override
    public void onTick()
    {
        // The URL is built outside the try, so a failure here leaves onTick instead of being
        // reported as code 42.
        StringBuilder url = parent.delegator.buildHttpAddress();
        url.append("lights/").append("new");

        try
        {
            String newLightsResponse = parent.delegator.getConnectionObject().getData(url.toString());
            List<BridgeError> errorList;

            /* Response received */
            if (newLightsResponse != null)
            {
                PHCLIPParserBase parserImpl = PHCLIPParserBase.getInstance();
                errorList = parserImpl.parseError(newLightsResponse);

                // A bridge error during polling is reported as an empty, unfinished header batch
                // rather than as an API error. Polling then goes on to the running check below.
                if (errorList.size() != 0)
                {
                    if (notificationManager != null)
                        notificationManager.notifyLightHeaders(listener, new ArrayList<IdentifiedItem>(), false);
                }
                else
                {
                    List<IdentifiedItem> newLights = PHBridgeVersionManager.getInstance().getLightSerializer().parseGetAllLightHeaders(newLightsResponse);

                    // A null and an empty parse result both become an empty list, so each
                    // error-free reply yields exactly one batch for the listener.
                    if (newLights != null && newLights.size() != 0)
                    {
                        if (notificationManager != null)
                            notificationManager.notifyLightHeaders(listener, newLights, false);
                    }
                    else
                    {
                        if (notificationManager != null)
                            notificationManager.notifyLightHeaders(listener, new ArrayList<IdentifiedItem>(), false);
                    }

                    // The reply is parsed again as JSON only to read lastscan; optString returns
                    // an empty string for a missing key, which also counts as not active.
                    org.json.JSONObject response = new org.json.JSONObject(newLightsResponse);

                    String lastscan = response.optString("lastscan");

                    /* If no search going on then simply call onFinish and return */
                    if (!lastscan.equals("active"))
                    {
                        // This path sends its own final empty batch through onFinish and returns
                        // without consulting isSearchRunning or touching the timer.
                        onFinish();
                        return;
                    }
                }
            }

            // Reached after a null reply, a bridge error, or an active scan; with a null
            // notification manager, nothing is restarted or sent.
            if (notificationManager != null)
            {
                /* If lights search is still running then schedule next timer */
                if (notificationManager.isSearchRunning())
                {
                    // restart(2000) reschedules the same shared timer for the next poll.
                    parent.delegator.timer.restart(2000);
                }
                else
                {
                    /* Otherwise send an onFinish response */
                    notificationManager.notifyLightHeaders(listener, new ArrayList<IdentifiedItem>(), true);
                }
            }
        }
        catch (Exception exception)
        {
            // The exception is logged when logging is enabled and reported with code 42; the timer
            // is not restarted from this path.
            if (PHLog.isLoggable())
                PHLog.e("PHLocalBridgeDelegator1_0", "Exception: " + exception);

            if (notificationManager != null)
                notificationManager.notifyBridgeAPIError(listener, 42, exception != null ? exception.getMessage() : null);
        }
    }
}
