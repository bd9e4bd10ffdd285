/*
 * On each tick, it fetches the bridge configuration and passes a fresh
 * SoftwareUpdateStatusListener that points back to this object. onFinish does nothing, so another
 * fetch happens only when that status listener restarts the delegator's timer after an error.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.BridgeResponseListener;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimerListener;

class SoftwareUpdateStatusTimerListener implements PHHueCountTimerListener {
    SoftwareUpdateStatusTimerListener(final PHLocalBridgeDelegator delegator, PHBridgeImpl bridge, BridgeResponseListener listener) {
        this.delegator 	= delegator;
        this.bridge		= bridge;
        this.listener	= listener;
    }
    
    public void onFinish() {
    }
    
    public void onTick() {
    	// A new status listener is created for each tick, carrying this object as parent along
    	// with the original listener and bridge.
    	this.delegator.getBridgeConfigurations(new SoftwareUpdateStatusListener(this, this.listener, this.bridge),this.bridge);
    }
    
    private final PHBridgeImpl bridge;
    
    private final BridgeResponseListener listener;
    
    /**
     * Package-private so the status listener can reach the delegator and its timer.
     */
    final PHLocalBridgeDelegator delegator;
}
