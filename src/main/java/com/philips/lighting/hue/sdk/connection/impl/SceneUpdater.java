/*
 * Pushes one scene to the bridge on its own thread. It serializes the scene with the
 * version-specific serializer and PUTs it to scenes/<scene identifier>. If the response has no
 * errors, it updates the delegator's local copy first, then announces a scene cache update and a
 * state update to the listener. A null response reports code 46, a bridge error reports only the
 * first error, and any exception reports code 42 with its message.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.Scene;
import com.philips.lighting.hue.listener.SceneListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;
import java.util.Map;

class SceneUpdater extends Thread {
    SceneUpdater(final PHLocalBridgeDelegator delegator, Scene scene, PHNotificationManagerImpl notificationManager, SceneListener listener, PHBridgeImpl bridge) {
    	this.delegator = delegator;
        this.scene 					= scene;
        this.notificationManager    = notificationManager;
        this.listener               = listener;
        this.bridge					= bridge;
    }
    
    /**
     * The URL is built before the try block, so a failure while building it is not turned into a
     * listener error.
     */
    public void run() {
        // create update packet  
        final StringBuilder configURL = this.delegator.buildHttpAddress().append("scenes/").append(this.scene.getIdentifier());
        
        try 
        {
            // The serializer comes from the version manager, so the packet format follows the
            // bridge version it selects.
            final String packet = PHBridgeVersionManager.getInstance().getScenesSerializer().createScenePacket(this.scene).toString();
            final String response = this.delegator.getConnectionObject().putData(packet, configURL.toString());
            // A missing response is reported with code 46 and a fixed message. No cache change is
            // made.
            if (response == null) 
            {
                if (this.notificationManager != null)
                {
                	this.notificationManager.notifyBridgeAPIError(this.listener, 46,"Unsupported Response from Bridge");
                }
            }
            else
            {
                final PHCLIPParserBase apiParser = PHCLIPParserBase.getInstance();
                final List<BridgeError> errors = apiParser.parseError(response);
                // Only the first bridge error reaches the listener, and the local scene is left
                // unchanged.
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
                    // The local cache is updated before the cache-updated notice, so listeners
                    // reading the cache then see the new scene.
                    this.delegator.doLocalSceneUpdate(this.scene, this.bridge);
                    
                    if (this.notificationManager != null)
                    {
                    	notificationManager.notifyCacheUpdated(PHMessageType.SCENE_CACHE_UPDATED.intValue(), this.bridge);
                    }
                    
                    // The success map is passed together with the error list, which is empty on
                    // this path.
                    Map<String, String> successIdentifiers = apiParser.parseSuccess(response);
                    if (this.notificationManager != null)
                    {
                    	this.notificationManager.notifyBridgeAPIStateUpdate(this.listener, successIdentifiers, errors);
                    }
                }
            }
        }
        catch (Exception ex) 
        {
        	if (this.notificationManager != null)
        	{
        		// Any exception from serializing, sending or parsing is reported with code 42 and
        		// the exception message.
        		this.notificationManager.notifyBridgeAPIError(this.listener, 42,ex==null?null:ex.getMessage());
        	}
        }
    }
    
    private final Scene scene;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final SceneListener listener;
    
    private final PHBridgeImpl bridge;
    
    final PHLocalBridgeDelegator delegator;
}
