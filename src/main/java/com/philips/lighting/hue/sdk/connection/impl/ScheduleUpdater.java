/*
 * Updates an existing schedule on the bridge on its own thread. It builds the command address the
 * schedule targets using the same precedence as creation: light first, then group, then a scene on
 * group 0. It serializes an update packet with the bridge's cached timezone and PUTs it to
 * schedules/<schedule identifier>. An error-free response is parsed into a success map and applied
 * to the delegator's local copy, followed by a cache-updated notice and a success callback. Unlike
 * creation, building the target is inside the try block, so an exception there is also reported as
 * code 42.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.Schedule;
import com.philips.lighting.hue.listener.ScheduleListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;
import java.util.Map;

class ScheduleUpdater extends Thread {
    ScheduleUpdater(final PHLocalBridgeDelegator delegator, PHBridgeImpl bridge, Schedule schedule, PHNotificationManagerImpl notificationManager, ScheduleListener listener) {
        this.delegator 				= delegator;
        this.bridge                 = bridge;
        this.schedule               = schedule;
        this.notificationManager    = notificationManager;
        this.listener               = listener;
    }
    
    public void run() 
    {
        try 
        {        
        	// The owner comes from the delegator and prefixes every command address below.
        	final String owner = this.delegator.getOwner(this.bridge, this.schedule);
        	
            String lightIdentifier = null;

            // A light identifier "3" gives buildScheduleCommand(owner) + "lights/3/state" and
            // takes precedence over any group.
            if(this.schedule.getLightIdentifier() != null)
            {
                lightIdentifier = this.schedule.getLightIdentifier();
                final StringBuilder sb = this.delegator.buildScheduleCommand(owner).append("lights/");
                sb.append(lightIdentifier).append("/state");
                lightIdentifier = sb.toString();
            }
            else if(this.schedule.getGroupIdentifier() != null)
            {
                // A group identifier "2" gives buildScheduleCommand(owner) + "groups/2/action".
                final StringBuilder sb = this.delegator.buildScheduleCommand(owner).append("groups/");
                sb.append(this.schedule.getGroupIdentifier()).append("/action");
                lightIdentifier = sb.toString();
            }
            else if(this.schedule.getSceneIdentifier() != null) //recall scene
            {
                StringBuilder sb;
                if(this.schedule.getGroupIdentifier() != null)
                {
                	sb = this.delegator.buildScheduleCommand(owner).append("groups/");
	                sb.append(this.schedule.getGroupIdentifier()).append("/action");
                }
                else //the scene is applied on all lights(group 0)
                {
                	// A scene schedule with no group targets "groups/0/action". If no light, group
                	// or scene is set, lightIdentifier stays null.
                	sb = this.delegator.buildScheduleCommand(owner).append("groups/")
            						.append("0")
            						.append("/action");
                }
                
                lightIdentifier = sb.toString();
            }   
            
            // updateSchedulePacket is used here rather than the creation packet. "PUT" is the
            // method stored in the schedule's command, and the timezone comes from the bridge's
            // cached configuration.
            final String packet = PHBridgeVersionManager.getInstance().getSchedulesSerializer().updateSchedulePacket(this.schedule, lightIdentifier, "PUT", this.bridge.getResourceCache().getBridgeConfiguration().getTimezone()).toString();
            
            if(packet == null)
            {
            	if (this.notificationManager != null)
            	{
            		// This branch reports code 44 with a fixed message.
            		this.notificationManager.notifyBridgeAPIError(this.listener, 44,"Input parameter can't be null");
            	}
            }
            else 
            {
            	// The schedule must already carry its bridge identifier, because it becomes the
            	// last segment of the URL.
            	final StringBuilder configURL = this.delegator.buildHttpAddress().append("schedules/").append(this.schedule.getIdentifier());
                
            	final String response = this.delegator.getConnectionObject().putData(packet, configURL.toString());
                
                if (response == null) 
                {
                    if (this.notificationManager != null)
                    {
                    	// A null response is reported with code 46 and no message.
                    	this.notificationManager.notifyBridgeAPIError(this.listener, 46,null);
                    }
                }
                else 
                {
                    final PHCLIPParserBase apiParser = PHCLIPParserBase.getInstance();
                    final List<BridgeError> errors = apiParser.parseError(response);
                    
                    if(errors.size() == 0) 
                    {
                        final Map<String, String> responseDict = apiParser.parseSuccess(response);
                        
                        // The parsed success map is passed along with the schedule, so the local
                        // update can use what the bridge reported. This happens before either
                        // notification is sent.
                        this.delegator.doLocalScheduleUpdate(this.schedule, this.bridge, responseDict);
                        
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
                        // Only the first bridge error is forwarded, and the local copy is left
                        // unchanged.
                        final BridgeError error = errors.get(0);
                        
                        if (this.notificationManager != null)
                        {
                        	this.notificationManager.notifyBridgeAPIError(this.listener, error.getCode(),error.getMessage());
                        }
                    }
                }
            }
        }
        catch (Exception ex) 
        {
        	if (this.notificationManager != null)
        	{
        		// Any exception, including one raised while building the target or reading the
        		// timezone, is reported with code 42 and the exception message.
        		this.notificationManager.notifyBridgeAPIError(this.listener, 42,ex==null?null:ex.getMessage());
        	}
        }
    }
    
    private final PHBridgeImpl bridge;
    
    private final Schedule schedule;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final ScheduleListener listener;
    
    final PHLocalBridgeDelegator delegator;
}
