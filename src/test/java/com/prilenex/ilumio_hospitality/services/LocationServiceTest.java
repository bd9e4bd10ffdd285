/*
 * Checks when the app starts and stops LocationService, with Robolectric shadows recording service
 * intents, feeding locations and switching providers. A login starts the service, which reports
 * one fix to the backend and to the session and then stops itself. A provider change stops it. A
 * connectivity broadcast started it again after the network provider was turned on, but not after
 * GPS was turned off, nor once the user had a position. Logout stops it.
 */
package com.prilenex.ilumio_hospitality.services;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prilenex.ilumio_hospitality.AppTest;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.data.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

import static com.prilenex.ilumio_hospitality.fragments.PreferencesFragmentTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LocationServiceTest extends AppTest {

    /**
     * nanoTime gives each test instance its own address.
     */
    private final String email = "guest" + System.nanoTime() + "@example.com";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    private static void assertLocationService(Intent intent) {
        assertEquals(LocationService.class.getName(), intent.getComponent().getClassName());
    }

    /** The location manager tells the app of the change, as the device does. */
    private void setProvider(String provider, boolean enabled) {
        locations.setProviderEnabled(provider, enabled);
        // Idling the main looper runs what the change posted, so the app has reacted before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcastNetworkChange() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void positionIsReportedOnceForALoggedInUserWithoutOne() {
        login(email);
        Intent started = app.getNextStartedService();
        assertLocationService(started);
        // The service is built from the very intent the login sent, and started with flags 0 and
        // start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.23);
        location.setLongitude(21.01);
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);

        // The service stopping itself marks the end of the single report, after which both copies
        // of the position are checked.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(52.23, server().backend().user(email).get("latitude").getAsDouble(), 0);
        assertEquals(21.01, UserSession.getInstance().getAccount().getUser().getLongitude(), 0);
    }

    @Test
    public void providerChangesPauseTrackingAndNetworkChangesResumeItWhileThePositionIsUnknown() {
        UserData user = login(email);
        assertLocationService(app.getNextStartedService());
        setProvider(LocationManager.GPS_PROVIDER, false);
        assertLocationService(app.getNextStoppedService());
        broadcastNetworkChange();
        // With GPS just turned off the broadcast starts nothing; after the network provider is
        // turned on, the same broadcast does.
        assertNull(app.getNextStartedService());

        setProvider(LocationManager.NETWORK_PROVIDER, true);
        assertLocationService(app.getNextStoppedService());
        broadcastNetworkChange();
        assertLocationService(app.getNextStartedService());

        // Once the user has coordinates, a network change no longer starts tracking.
        user.setLatitude(52.23);
        user.setLongitude(21.01);
        broadcastNetworkChange();
        assertNull(app.getNextStartedService());
        UserSession.getInstance().logout(false);
        assertLocationService(app.getNextStoppedService());
    }
}
