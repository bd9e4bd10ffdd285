/*
 * Deletes one schedule from the bridge on its own thread by sending DELETE to
 * schedules/<identifier>. The response must contain no errors and must also pass the parser's
 * success check. Only then is the schedule removed from the delegator's local cache, followed by a
 * cache-updated notice and a success callback. A null response reports code 46, a response that
 * neither errors nor succeeds reports code 52, and any exception reports code 42.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.hue.listener.ScheduleListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;

class ScheduleRemover extends Thread {
    ScheduleRemover(final PHLocalBridgeDelegator delegator, String identifier, PHNotificationManagerImpl notificationManager, ScheduleListener listener, PHBridgeImpl bridge) {
        this.delegator 				= delegator;
        this.scheduleIdentifier     = identifier;
        this.notificationManager    = notificationManager;
        this.listener               = listener;
        this.bridge					= bridge;
    }
    
    public void run() {  
        try
        {           
            final StringBuilder configURL = this.delegator.buildHttpAddress().append("schedules/").append(this.scheduleIdentifier);
            // A null response is treated as failure and reported with code 46 and no message.
            String response = this.delegator.getConnectionObject().deleteData(configURL.toString());
            if (response == null) 
            {
                if (this.notificationManager != null)
                {
                	this.notificationManager.notifyBridgeAPIError(this.listener, 46,null);
                }
            }
            else 
            {
                final PHCLIPParserBase apiParser = PHCLIPParserBase.getInstance();
                final List<BridgeError> errors = apiParser.parseError(response);
                // Only the first bridge error is forwarded, and the local cache keeps the
                // schedule.
                if (errors.size() != 0) 
                {
                    final BridgeError error = errors.get(0);
                    if (this.notificationManager != null)
                    {
                    	this.notificationManager.notifyBridgeAPIError(this.listener, error.getCode(),error.getMessage());
                    }
                }
                else 
                {
                    // A response with no error entries is not enough by itself: the parser must
                    // also find a success entry.
                    final boolean successfulDelete = apiParser.parseIsSuccess(response);
                    
                    if(successfulDelete)
                    {
                        // The local copy is removed before listeners hear of the cache change, so
                        // any cache read they make no longer shows the schedule.
                        this.delegator.doLocalScheduleRemove(this.scheduleIdentifier, this.bridge);
                        
                        if (this.notificationManager != null)
                        {
                        	this.notificationManager.notifyCacheUpdated(PHMessageType.SCHEDULES_CACHE_UPDATED.intValue(), this.bridge);
                        }
                        if (this.notificationManager != null)
                        {
                        	this.notificationManager.notifyBridgeAPISuccess(this.listener);
                        }
                    }
                    else
                    {
                        if (this.notificationManager != null)
                        {
                        	// A response with no errors and no success entry is reported with code
                        	// 52.
                        	this.notificationManager.notifyBridgeAPIError(this.listener, 52,"Unable to parse response");
                        }
                    }
                }
            }
        }
        catch (Exception ex) 
        {
        	if (this.notificationManager != null)
        	{
        		// Any exception during the request or parsing is reported with code 42 and the
        		// exception message.
        		this.notificationManager.notifyBridgeAPIError(this.listener, 42,ex==null?null:ex.getMessage());
        	}
        }
    }
    
    /**
     * The identifier is used both in the DELETE URL and as the key for the local removal.
     */
    private final String scheduleIdentifier;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final ScheduleListener listener;
    
    private final PHBridgeImpl bridge;
    
    final PHLocalBridgeDelegator delegator;
}
