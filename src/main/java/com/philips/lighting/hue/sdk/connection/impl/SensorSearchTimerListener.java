/*
 * Polls the bridge for sensors found during a running search and hands them to the SensorListener.
 * Each onTick GETs sensors/new. A bridge error is reported as an API error; otherwise the parsed
 * headers, or an empty list, go to notifySensorsReceived. The lastscan field then decides the end:
 * any value but "active" calls onFinish. An active scan, a null reply or an error falls through to
 * restarting the shared delegator timer while the notification manager reports a search running.
 * The end of the search reaches the listener through notifySensorSearchFinished, from onFinish or
 * directly.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.SensorListener;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimerListener;
import com.philips.lighting.hue.sdk.utilities.impl.PHLog;
import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.IdentifiedItem;

import java.util.ArrayList;
import java.util.List;

class SensorSearchTimerListener implements PHHueCountTimerListener
{
    final SensorSearchThread parent;

    private final PHNotificationManagerImpl notificationManager;

    private final SensorListener listener;

    SensorSearchTimerListener(SensorSearchThread parent, PHNotificationManagerImpl notificationManagerImpl, SensorListener listener)
    {
        this.parent = parent;
        this.notificationManager = notificationManagerImpl;
        this.listener = listener;
    }

    @Override
    public void onFinish()
    {
        // Sends the end-of-search callback; onTick calls this when the scan is no longer active.
        if (notificationManager != null)
            notificationManager.notifySensorSearchFinished(listener);
    }

    @Override
    public void onTick()
    {
        try
        {
            // Unlike the light poller, the URL is built inside the try, so a failure here becomes
            // a code 42 callback.
            StringBuilder url = parent.delegator.buildHttpAddress();
            url.append("sensors/").append("new");

            String newSensorsResponse = parent.delegator.getConnectionObject().getData(url.toString());

            /*
             * If response is of type error, notify client of the error
             */
            List<BridgeError> errorList;

            /* Response received */
            if (newSensorsResponse != null)
            {
                PHCLIPParserBase parserImpl = PHCLIPParserBase.getInstance();
                errorList = parserImpl.parseError(newSensorsResponse);

                if (errorList.size() != 0)
                {
                    // A bridge error is forwarded as an API error with the first error's code and
                    // message. Polling then continues to the running check below.
                    BridgeError errorData = errorList.get(0);

                    if (notificationManager != null)
                        notificationManager.notifyBridgeAPIError(listener, errorData.getCode(), errorData.getMessage());
                }
                else
                {
                    // Sensor headers are parsed with the light serializer's header parser, so they
                    // arrive as the same IdentifiedItem list type.
                    List<IdentifiedItem> newSensors = PHBridgeVersionManager.getInstance().getLightSerializer().parseGetAllLightHeaders(newSensorsResponse);

                    if (newSensors != null && newSensors.size() != 0)
                    {
                        if (notificationManager != null)
                            notificationManager.notifySensorsReceived(listener, newSensors);
                    }
                    else
                    {
                        notificationManager.notifySensorsReceived(listener, new ArrayList<IdentifiedItem>());
                    }

                    // The reply is parsed again as JSON only to read lastscan; a missing key gives
                    // an empty string, which counts as not active.
                    org.json.JSONObject response = new org.json.JSONObject(newSensorsResponse);

                    String lastscan = response.optString("lastscan");

                    /* If no search going on then simply call onFinish and return */
                    if (!lastscan.equals("active"))
                    {
                        // Returning here skips the running check, so the timer is not restarted
                        // once the scan has ended.
                        onFinish();
                        return;
                    }
                }
            }

            /* If sensors search is still running then schedule next timer */
            if (notificationManager.isSearchRunning())
            {
                // restart(2000) reschedules the same shared timer for the next poll.
                parent.delegator.timer.restart(2000);
            }
            else
            {
                /* Otherwise send an onFinish response */
                notificationManager.notifySensorSearchFinished(listener);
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
