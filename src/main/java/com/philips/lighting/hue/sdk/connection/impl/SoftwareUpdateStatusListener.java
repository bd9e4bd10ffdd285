/*
 * Handles each bridge configuration fetch made by the status timer. An error restarts the timer
 * held in the delegator's timer field with 30000L, so another fetch can follow. Receiving a
 * configuration, whatever it contains, calls softwareUpdateRemoveNotify with the original listener
 * and bridge. Success and state update callbacks do nothing.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.BridgeConfiguration;
import com.philips.lighting.hue.listener.BridgeResponseListener;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;

import java.util.List;
import java.util.Map;

class SoftwareUpdateStatusListener implements BridgeResponseListener {
	
    SoftwareUpdateStatusListener(final SoftwareUpdateStatusTimerListener parent,BridgeResponseListener listener,PHBridgeImpl bridge) {
        this.parent 		= parent;
        this.listener 		= listener;
        this.bridge			= bridge;
    }
    
    public void onSuccess() {
    }
    
    public void onError(final int code, final String message) {
    	// This uses whichever timer is currently stored in the delegator's timer field, a field
    	// that light searches also replace.
    	this.parent.delegator.timer.restart(30000L);
    }
    
    public void onStateUpdate(final Map<String, String> successAttribute, final List<BridgeError> errorAttribute) { 
    }
    
    public void onReceivingConfiguration(final BridgeConfiguration bridgeConfiguration) {
    	// The configuration is not inspected: any received configuration moves on to the
    	// remove-notify step.
    	this.parent.delegator.softwareUpdateRemoveNotify(this.listener,this.bridge);
    }
    
    private final PHBridgeImpl bridge;
    
    private final BridgeResponseListener listener;
    
    /**
     * Package-private, so this listener reaches the delegator through its parent timer listener.
     */
    final SoftwareUpdateStatusTimerListener parent;
}
