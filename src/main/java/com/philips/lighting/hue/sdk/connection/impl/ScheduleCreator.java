/*
 * Creates a schedule on the bridge on its own thread. It first builds the command address the
 * schedule will call. A light identifier wins over a group identifier, and a scene with neither
 * targets group 0. It then POSTs the serialized schedule to schedules/, using the bridge's cached
 * timezone. On success it takes the new identifier from the response's "id", stores it on the
 * schedule and in the delegator's local cache, and then notifies the cache update and the
 * creation. Failures are reported as listener errors with codes 46, 52, 42 or the bridge's first
 * error code.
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

class ScheduleCreator extends Thread {
    ScheduleCreator(final PHLocalBridgeDelegator delegator, PHBridgeImpl bridge, Schedule schedule, PHNotificationManagerImpl notificationManager, ScheduleListener listener) {
        this.delegator = delegator;
        this.bridge                 = bridge;
        this.schedule               = schedule;
        this.notificationManager    = notificationManager;
        this.listener               = listener;
    }
    
    public void run() {
        // The owner comes from the delegator and prefixes every command address built below.
        final String owner = this.delegator.getOwner(this.bridge, this.schedule); 
        String lightIdentifier = null;

        // Example: light identifier "3" gives buildScheduleCommand(owner) + "lights/3/state". If
        // no light, group or scene is set, lightIdentifier stays null and is passed to the
        // serializer as is.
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
            	// A scene schedule with no group targets "groups/0/action", so the scene recall is
            	// applied to group 0.
            	sb = this.delegator.buildScheduleCommand(owner).append("groups/")
							.append("0")
							.append("/action");
            }
            lightIdentifier = sb.toString();
        }
        
        // Only the steps from here on are inside the try block. Exceptions thrown while building
        // the target above end the thread without notifying the listener.
        try
        {
            // "PUT" is the method stored in the schedule's command, while the creation request
            // itself is sent with POST. The timezone is read from the bridge's cached
            // configuration.
            final String packet = PHBridgeVersionManager.getInstance().getSchedulesSerializer().createSchedulePacket(this.schedule, lightIdentifier, "PUT", this.bridge.getResourceCache().getBridgeConfiguration().getTimezone()).toString();
            final StringBuilder configURL = this.delegator.buildHttpAddress().append("schedules/");
            final String response = this.delegator.getConnectionObject().postData(packet, configURL.toString());
            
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
                final PHCLIPParserBase apiParser    = PHCLIPParserBase.getInstance();
                final List<BridgeError> errors         = apiParser.parseError(response);
                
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
                    final Map<String, String> responseDict = apiParser.parseSuccess(response);
                    
                    // The new schedule's identifier is read from the "id" entry of the parsed
                    // success map.
                    final String identifier = responseDict.get("id");
                    
                    if(identifier != null)
                    {
                        // Only the last "/"-separated segment is kept. For example, "a/b/5"
                        // becomes "5", and a value with no "/" stays whole.
                        final String[] identifierArr = identifier.split("/");
                        final String scheduleIdentifier = identifierArr[identifierArr.length - 1];
                        this.schedule.setIdentifier(scheduleIdentifier);
                        
                        // The identifier must be set on the schedule before it is added to the
                        // local cache.
                        this.delegator.doLocalScheduleCreated(this.schedule, this.bridge);
                        
                        if (this.notificationManager != null)
                        {
                        	this.notificationManager.notifyCacheUpdated(PHMessageType.SCHEDULES_CACHE_UPDATED.intValue(), this.bridge);
                        }
                        if (this.notificationManager != null)
                        {
                        	this.notificationManager.notifyScheduleCreated(this.listener, this.schedule);
                        }
                    }
                    else
                    {
                    	if (this.notificationManager != null)
                        {
                        	// A success response without an "id" entry is reported with code 52.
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
        		// Any exception from the packet step onward is reported with code 42 and the
        		// exception message.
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
