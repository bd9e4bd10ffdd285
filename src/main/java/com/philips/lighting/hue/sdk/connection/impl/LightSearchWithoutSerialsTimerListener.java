/*
 * Polls the bridge for lights found by a running search, one poll per timer tick. Each tick GETs
 * lights/new and reports the parsed light headers as a partial result (flag false). It then reads
 * "lastscan" from the same response to decide whether to stop or to restart the delegator's shared
 * timer for another poll. A final notification carries an empty list with the flag true. That
 * final notice is sent when the scan is no longer active, or when the notification manager says
 * the search has stopped running.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.IdentifiedItem;
import com.philips.lighting.hue.listener.LightListener;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimerListener;
import com.philips.lighting.hue.sdk.utilities.impl.PHLog;

import java.util.ArrayList;
import java.util.List;

class LightSearchWithoutSerialsTimerListener implements PHHueCountTimerListener {
   
	LightSearchWithoutSerialsTimerListener(final LightSearchWithoutSerialsThread parent, PHNotificationManagerImpl notificationManager, LightListener listener) {
		this.parent = parent;
        this.notificationManager	= notificationManager;
        this.listener 				= listener;
    }
    
    /**
     * The order is: fetch, check errors, report headers, check scan state, then either finish or
     * restart. Returning early after onFinish keeps the timer from being restarted once the scan
     * is over.
     */
    public void onTick() 
    {
        try
        {
            // Builds the bridge address followed by "lights/new".
            final StringBuilder configURL = this.parent.delegator.buildHttpAddress().append("lights/").append("new");
            
            String response = this.parent.delegator.getConnectionObject().getData(configURL.toString());
            
            if (response != null) 
            {
                final PHCLIPParserBase apiParser    = PHCLIPParserBase.getInstance();
                final List<BridgeError> errors         = apiParser.parseError(response);
                
                // Only an error-free response is parsed for lights. When errors are present, only
                // the first one is forwarded, and polling still continues below.
                if(errors.size() == 0) 
                {   
                    List<IdentifiedItem> lightResults = PHBridgeVersionManager.getInstance().getLightSerializer().parseGetAllLightHeaders(response);
                    
                    if(lightResults != null && lightResults.size() != 0) 
                    {
                    	if (this.notificationManager != null)
                        {	
                    		this.notificationManager.notifyLightHeaders(this.listener, lightResults, false);
                        }
                    }
                    else
                    {
                        // A response with no new lights still produces a partial notification,
                        // carrying an empty list.
                        final List<IdentifiedItem> finalLightResults = new ArrayList<IdentifiedItem>();
                        this.notificationManager.notifyLightHeaders(this.listener, finalLightResults, false); 
                    }
                    
                    // The response is parsed a second time as JSON. Any "lastscan" value other
                    // than "active", including a missing key, finishes the search.
                    final org.json.JSONObject track = new org.json.JSONObject(response);
                    final String scanStatus = track.optString("lastscan");
                    if (!scanStatus.equals("active"))
                    {
                        this.onFinish();
                        return;
                    } 
                }
                else 
                {
                    final BridgeError error = errors.get(0);
                    if (this.notificationManager != null)
                    {
                    	this.notificationManager.notifyBridgeAPIError(this.listener, error.getCode(), error.getMessage());
                    }
                }
            }
            
            // Reached after a null response, after a bridge error, or while the scan is still
            // active. Without a notification manager nothing restarts the timer, so polling stops
            // after this tick.
            if (this.notificationManager != null) 
            {
                if (this.notificationManager.isSearchRunning()) 
                {
                	// Restarts the timer held in the delegator's timer field, with 2000L, so
                	// another tick can poll again.
                	this.parent.delegator.timer.restart(2000L);
                }
                else 
                {
                    this.notificationManager.notifyLightHeaders(this.listener, new ArrayList<IdentifiedItem>(), true);
                }
            }
        }
        catch (Exception ex) 
        {
            if (PHLog.isLoggable()) 
            {
                // The log tag is a fixed string, not one derived from this class.
                PHLog.e("PHLocalBridgeDelegator1_0", "Exception: " + ex);
            }
            if (this.notificationManager != null) 
            {
                // Any exception reports code 42 with the exception message. The timer is not
                // restarted here, so polling ends.
                this.notificationManager.notifyBridgeAPIError(this.listener, 42,ex==null?null:ex.getMessage());
            }
        }
    }
    
    /**
     * Sends the final notification: an empty list with the flag true. onTick also calls this when
     * the scan is no longer active.
     */
    public void onFinish() 
    {
        if (this.notificationManager != null) 
        {
            this.notificationManager.notifyLightHeaders(this.listener, new ArrayList<IdentifiedItem>(), true);
        }
    }
    
    final LightSearchWithoutSerialsThread parent;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final LightListener listener;
}
