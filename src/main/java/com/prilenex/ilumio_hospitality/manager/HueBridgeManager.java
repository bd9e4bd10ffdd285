/*
 * Keeps one Hue SDK instance configured for this app and exposes connect, disconnect, connection
 * checks and a whole-bridge colour setter on top of it. The SDK listener is the bridge between the
 * two sides: connect registers it and starts the SDK connection, and its callbacks select the
 * bridge, start heartbeats and post HueConnectionEvent objects for the rest of the app.
 * setLightsColor does nothing until a bridge has been selected, which in this class happens in
 * onBridgeConnected. disconnect unregisters the listener, so no further events are posted until
 * connect is called again.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.os.Build;
import android.util.Log;

import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.model.ParsingError;
import com.philips.lighting.model.Light;
import com.philips.lighting.model.LightState;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.hue.sdk.utilities.PHUtilities;
import com.prilenex.ilumio_hospitality.events.HueConnectionEvent;

import java.util.List;

/**
 * Wraps the single shared PHHueSDK instance, keeps one bridge selected and turns SDK callbacks
 * into HueConnectionEvent posts.
 */
public class HueBridgeManager {

    static final String TAG = AppUtils.tagFor(HueBridgeManager.class);
    private static volatile HueBridgeManager instance;

    /**
     * Shared SDK singleton; the listener callbacks and every public method go through it.
     */
    PHHueSDK hueSDK;

    private PHSDKListener listener = new PHSDKListener() {

        @Override
        public void onCacheUpdated(List<Integer> list, PHBridgeImpl bridge) {

        }

        // Selecting the bridge here is what later lets setLightsColor find it through
        // getSelectedBridge.
        @Override
        public void onBridgeConnected(PHBridgeImpl bridge) {
            Log.d(TAG, "onBridgeConnected");
            hueSDK.setSelectedBridge(bridge);
            // The heartbeat interval is 10000 ms, so the SDK refreshes its bridge state about
            // every ten seconds.
            hueSDK.enableHeartbeat(bridge, 10000);
            // Seeds the SDK's last-heartbeat map, keyed by the bridge IP address, with the time of
            // connection.
            hueSDK.getLastHeartbeat().put(bridge.getResourceCache().getBridgeConfiguration().getIpAddress(), System.currentTimeMillis());
            new HueConnectionEvent(true, false).post();
        }

        @Override
        public void onAuthenticationRequired(PHAccessPoint accessPoint) {

        }

        @Override
        public void onAccessPointsFound(List<PHAccessPoint> list) {

        }

        // Only logged; unlike the connection callbacks it posts no event, so listeners are not
        // told about errors.
        @Override
        public void onError(int code, String message) {
            Log.d(TAG, "onError - " + message);
        }

        // Posts (true, true), which separates a resumed link from a first connection, posted as
        // (true, false).
        @Override
        public void onConnectionResumed(PHBridgeImpl bridge) {
            Log.d(TAG, "onConnectionResumed");
            hueSDK.getLastHeartbeat().put(bridge.getResourceCache().getBridgeConfiguration().getIpAddress(), System.currentTimeMillis());
            new HueConnectionEvent(true, true).post();
        }

        // Posts (false, false) so subscribers can treat the bridge as unavailable.
        @Override
        public void onConnectionLost(PHAccessPoint accessPoint) {
            Log.d(TAG, "onConnectionLost");
            new HueConnectionEvent(false, false).post();
        }

        @Override
        public void onParsingErrors(List<ParsingError> list) {
            Log.d(TAG, "onParsingErrors");
        }
    };

    /**
     * Sets the device model as both app and device name, then registers the listener. disconnect
     * unregisters it again, and connect registers it anew.
     */
    private HueBridgeManager() {
        hueSDK = PHHueSDK.getInstance();

        hueSDK.setAppName(android.os.Build.MODEL);
        hueSDK.setDeviceName(android.os.Build.MODEL);

        hueSDK.getNotificationManager().registerSDKListener(listener);
    }

    /**
     * Creates the manager on first call, which also registers the listener through the
     * constructor.
     */
    public static HueBridgeManager getInstance() {
        if (instance == null) {
            instance = new HueBridgeManager();
        }

        return instance;
    }


    /**
     * Applies one RGB colour and brightness to every light in the selected bridge's cache. XY
     * values are computed per light because the conversion takes the light's model number. Lights
     * with no last known state are skipped. A brightness of 0 turns the light off but still sends
     * the XY; for example bri=0 sends on=false plus X and Y with no brightness. Any other value
     * sends brightness and sets on=true only when the light was last known to be off.
     */
    public void setLightsColor(int r, int g, int b, int bri) {
        Log.d(TAG, "R = " + String.valueOf(r));
        Log.d(TAG, "G = " + String.valueOf(g));
        Log.d(TAG, "B = " + String.valueOf(b));
        Log.d(TAG, "BRI = " + String.valueOf(bri));
        if (hueSDK.getSelectedBridge() != null) {
            PHBridgeImpl bridge = hueSDK.getSelectedBridge();
            if (bridge.getResourceCache() != null) {
                List<Light> allLights = bridge.getResourceCache().getAllLights();

                for (Light light : allLights) {
                    LightState newState = new LightState();
                    float[] newXY = PHUtilities.calculateXYFromRGB(r, g, b, light.getModelNumber());
                    if (light.getLastKnownLightState() != null) {
                        newState.setX(newXY[0]);
                        newState.setY(newXY[1]);
                        if (bri == 0) {
                            newState.setOn(false);
                        } else {
                            // Turn lamp on if it is not on
                            if (!light.getLastKnownLightState().isOn()) {
                                newState.setOn(true);
                            }
                            newState.setBrightness(bri);

                        }
                        bridge.updateLightState(light, newState);

                    }
                }
            }
        }
    }

    /**
     * Builds a throwaway access point from the address and username and asks the SDK whether it is
     * connected.
     */
    public boolean isConnected(String address, String username) {
        final PHAccessPoint accessPoint = new PHAccessPoint();
        accessPoint.setIpAddress(address);
        accessPoint.setUsername(username);

        return hueSDK.isAccessPointConnected(accessPoint);
    }

    /**
     * Removes the listener first, so heartbeat or connection callbacks arriving afterwards produce
     * no events, then stops all heartbeats. The selected bridge is left as it was.
     */
    public void disconnect() {
        hueSDK.getNotificationManager().unregisterSDKListener(listener);
        hueSDK.disableAllHeartbeat();
    }


    /**
     * The listener is registered before connecting so the onBridgeConnected callback for this
     * connection is received.
     */
    public void connect (String address, String username) {
        final PHAccessPoint accessPoint = new PHAccessPoint();
        accessPoint.setIpAddress(address);
        accessPoint.setUsername(username);

        hueSDK.getNotificationManager().registerSDKListener(listener);
        hueSDK.connect(accessPoint);
    }

}
