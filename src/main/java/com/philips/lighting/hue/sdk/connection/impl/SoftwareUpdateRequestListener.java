/*
 * Handles the bridge's answer to a request. A state update containing errors forwards its first
 * error's code and description to the listener. An error-free state update asks the delegator for
 * the software update status, passing on the same listener and bridge so the follow-up reports to
 * the original caller. Direct errors are forwarded unchanged, and onSuccess and configuration
 * callbacks are ignored.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.BridgeConfiguration;
import com.philips.lighting.hue.listener.BridgeResponseListener;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;
import java.util.Map;

class SoftwareUpdateRequestListener implements BridgeResponseListener {
    SoftwareUpdateRequestListener(final PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, BridgeResponseListener listener, PHBridgeImpl bridge) {
        this.delegator              = delegator;
        this.notificationManager    = notificationManager;
        this.listener               = listener;
        this.bridge					= bridge;
       
    }
    
    public void onSuccess() {
    }
    
    public void onError(final int code, final String message) {
        if (this.notificationManager != null)
        {
        	this.notificationManager.notifyBridgeAPIError(this.listener, code,message);
        }
    }
    
    public void onStateUpdate(final Map<String, String> successAttribute, final List<BridgeError> errorAttribute) {
        // The error list is expected to be non-null. Only its first entry is reported, and that
        // report uses getDescription rather than getMessage.
        if (errorAttribute.size() > 0) 
        {
            final BridgeError errorObj = errorAttribute.get(0);
            if (this.notificationManager != null)
            {
            	this.notificationManager.notifyBridgeAPIError(this.listener, errorObj.getCode(),errorObj.getDescription());
            }
        }
        else 
        {
            // With no errors, control passes to the delegator's status query. No notification is
            // sent from here on this path.
            this.delegator.getSoftwareUpdateStatus(this.listener,this.bridge);
        }
    }
    
    public void onReceivingConfiguration(final BridgeConfiguration bridgeConfiguration) {
    }
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final BridgeResponseListener listener;
    
    private final PHBridgeImpl bridge;
    
    final PHLocalBridgeDelegator delegator;
}
