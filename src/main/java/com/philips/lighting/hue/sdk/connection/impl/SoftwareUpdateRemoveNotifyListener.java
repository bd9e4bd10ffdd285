/*
 * Relays one bridge response to the caller's listener through the notification manager. Errors are
 * forwarded with their code and message unchanged. Any state update is reported as plain success,
 * whatever its contents. onSuccess and configuration callbacks do nothing, and every relay is
 * skipped when no notification manager was supplied.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.BridgeConfiguration;
import com.philips.lighting.hue.listener.BridgeResponseListener;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;
import java.util.Map;

class SoftwareUpdateRemoveNotifyListener implements BridgeResponseListener {
    SoftwareUpdateRemoveNotifyListener(final PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, BridgeResponseListener listener) {
        this.delegator              = delegator;
        this.notificationManager    = notificationManager;
        this.listener               = listener;
    }
    
    public void onSuccess() {
    }
    
    public void onError(final int code, final String message) {
        if (this.notificationManager != null)
        {
        	this.notificationManager.notifyBridgeAPIError(this.listener, code,message);
        }
    }
    
    /**
     * Neither the success map nor the error list is inspected: every state update becomes a
     * success notice.
     */
    public void onStateUpdate(final Map<String, String> successAttribute, final List<BridgeError> errorAttribute) {
        if (this.notificationManager != null)
        {
        	this.notificationManager.notifyBridgeAPISuccess(this.listener);
        }   
    }
    
    public void onReceivingConfiguration(final BridgeConfiguration bridgeConfiguration) {
    }
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final BridgeResponseListener listener;
    
    final PHLocalBridgeDelegator delegator;
}
