/*
 * Tests light control against the test server's simulated bridge. Each test starts connected: it
 * pairs room 101, reads the bridge address and user from the middleware and connects. Each test
 * ends disconnected. Colour and brightness calls are checked by polling the bridge's stored state
 * for lights 1 and 2.
 */
package com.prilenex.ilumio_hospitality.manager;

import com.google.gson.JsonObject;
import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.events.HueConnectionEvent;
import com.prilenex.ilumio_hospitality.network.data.HueData;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.results.HueConfigurationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HueBridgeManagerTest extends AppTest {

    /**
     * An instance field, so each test gets a fresh recorder of bus events.
     */
    private final BusRecorder bus = new BusRecorder();
    private HueData hue;

    /** Pairs with room 101, reads the bridge from the middleware and connects to it. */
    @Before
    public void connect() {
        pair("101");

        MiddlewareClient.getInstance().getHueConfiguration();
        // Kept so a test can connect again with the same address and user.
        hue = bus.await(HueConfigurationResult.class).getResponse().getHueData();
        HueBridgeManager.getInstance().connect(hue.getBridgeIp(), hue.getUsername());
        HueConnectionEvent connection = bus.await(HueConnectionEvent.class);
        assertTrue(connection.isConnected());
        assertTrue(HueBridgeManager.getInstance().isConnected(hue.getBridgeIp(), hue.getUsername()));
    }

    @After
    public void disconnect() {
        HueBridgeManager.getInstance().disconnect();
    }

    @Test
    public void setColourChangesTheLightsOnTheBridge() {
        HueBridgeManager.getInstance().setLightsColor(255, 0, 0, 200);
        // Red at brightness 200 turns both lights on at 200.
        waitFor(() -> lightIs("1", true, 200) && lightIs("2", true, 200));
        float x = server().hue().state("1").getAsJsonArray("xy").get(0).getAsFloat();
        // 0.64 is the x of the sRGB red primary; the check allows 0.01 either way.
        assertEquals(0.64f, x, 0.01f);
    }

    @Test
    public void brightnessZeroTurnsTheLightsOff() {
        HueBridgeManager.getInstance().setLightsColor(0, 0, 255, 100);
        waitFor(() -> lightIs("1", true, 100) && lightIs("2", true, 100));
        HueBridgeManager.getInstance().setLightsColor(0, 0, 255, 0);
        // Brightness 0 turns the lights off while their stored bri stays at the last value, 100.
        waitFor(() -> lightIs("1", false, 100) && lightIs("2", false, 100));
    }

    @Test
    public void connectAfterDisconnectSelectsTheBridgeAgain() {
        HueBridgeManager.getInstance().disconnect();
        // Cleared so the await sees the new connection's event, not the one from setup.
        bus.events.clear();
        HueBridgeManager.getInstance().connect(hue.getBridgeIp(), hue.getUsername());
        assertTrue(bus.await(HueConnectionEvent.class).isConnected());
    }

    private static boolean lightIs(String id, boolean on, int bri) {
        JsonObject state = server().hue().state(id);
        // A missing on or bri key would throw NullPointerException, failing the wait.
        return state.get("on").getAsBoolean() == on && state.get("bri").getAsInt() == bri;
    }
}
