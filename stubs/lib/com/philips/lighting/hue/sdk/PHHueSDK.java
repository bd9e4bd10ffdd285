// Stand-in for the Philips Hue SDK's PHHueSDK, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.BridgeError;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's entry point (one shared instance). connect reads the bridge's configuration and lights
 * over its REST interface and reports onBridgeConnected with a PHBridgeImpl; a heartbeat re-reads
 * them and reports onCacheUpdated, onConnectionLost and onConnectionResumed. Bridges are keyed by
 * their address. Listener calls come on the SDK's worker threads.
 */
public class PHHueSDK {

    private static final PHHueSDK INSTANCE = new PHHueSDK();

    private final PHNotificationManagerImpl notificationManager = new PHNotificationManagerImpl();
    private final Map<String, PHBridgeImpl> connectedBridges = new ConcurrentHashMap<String, PHBridgeImpl>();
    private final Map<String, PHAccessPoint> accessPoints = new ConcurrentHashMap<String, PHAccessPoint>();
    private final Set<String> lostBridges = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, Timer> heartbeats = new ConcurrentHashMap<String, Timer>();
    private final Map<String, Long> lastHeartbeat = new ConcurrentHashMap<String, Long>();
    private volatile PHBridgeImpl selectedBridge;
    private String appName;
    private String deviceName;

    public static PHHueSDK getInstance() {
        return INSTANCE;
    }

    /** Kept for the bridge's "devicetype"; this stand-in does not create users. */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** Kept for the bridge's "devicetype"; this stand-in does not create users. */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public PHNotificationManagerImpl getNotificationManager() {
        return notificationManager;
    }

    /**
     * Connects in the background: GET config and lights at http://&lt;address&gt;/api/&lt;username&gt;/.
     * Reports onBridgeConnected, onAuthenticationRequired (bridge error type 1) or onError
     * (46 when the bridge does not answer).
     */
    public void connect(final PHAccessPoint accessPoint) {
        new Thread(() -> {
            String address = accessPoint.getIpAddress();
            PHBridgeImpl bridge = new PHBridgeImpl(address, accessPoint.getUsername());
            BridgeError error = bridge.getBridgeDelegator().refreshResources();
            if (error == null) {
                connectedBridges.put(address, bridge);
                accessPoints.put(address, accessPoint);
                lostBridges.remove(address);
                notificationManager.notifyBridgeConnected(bridge);
            } else if (error.getCode() == 1) {
                notificationManager.notifyAuthenticationRequired(accessPoint);
            } else {
                notificationManager.notifyError(error.getCode(), error.getMessage());
            }
        }, "PHHueSDK-connect").start();
    }

    /** Whether a bridge at the access point's address is connected and its heartbeat not lost. */
    public boolean isAccessPointConnected(PHAccessPoint accessPoint) {
        String address = accessPoint.getIpAddress();
        return address != null && connectedBridges.containsKey(address) && !lostBridges.contains(address);
    }

    public void setSelectedBridge(PHBridgeImpl bridge) {
        selectedBridge = bridge;
    }

    public PHBridgeImpl getSelectedBridge() {
        return selectedBridge;
    }

    /**
     * Every interval ms re-reads the bridge's configuration and lights. On success it records the
     * time in getLastHeartbeat, reports onConnectionResumed if the bridge had been lost, and
     * onCacheUpdated (LIGHTS_CACHE_UPDATED); on the first failure it reports onConnectionLost.
     * Replaces an earlier heartbeat of the same bridge.
     */
    public void enableHeartbeat(final PHBridgeImpl bridge, long interval) {
        final String address = bridge.getResourceCache().getBridgeConfiguration().getIpAddress();
        Timer timer = new Timer("PHHueSDK-heartbeat", true);
        Timer earlier = heartbeats.put(address, timer);
        if (earlier != null)
            earlier.cancel();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                beat(bridge, address);
            }
        }, interval, interval);
    }

    public void disableAllHeartbeat() {
        for (String address : heartbeats.keySet()) {
            Timer timer = heartbeats.remove(address);
            if (timer != null)
                timer.cancel();
        }
    }

    /** Time (ms) of each bridge's last successful heartbeat, by address. */
    public Map<String, Long> getLastHeartbeat() {
        return lastHeartbeat;
    }

    private void beat(PHBridgeImpl bridge, String address) {
        BridgeError error = bridge.getBridgeDelegator().refreshResources();
        if (error == null) {
            lastHeartbeat.put(address, System.currentTimeMillis());
            if (lostBridges.remove(address))
                notificationManager.notifyConnectionResumed(bridge);
            notificationManager.notifyCacheUpdated(PHMessageType.LIGHTS_CACHE_UPDATED, bridge);
        } else if (lostBridges.add(address)) {
            notificationManager.notifyConnectionLost(accessPoints.get(address));
        }
    }
}
