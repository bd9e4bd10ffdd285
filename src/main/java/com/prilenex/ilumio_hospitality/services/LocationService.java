/*
 * Background service that reports the device position while it runs and stops itself once the
 * account carries a location. On creation it subscribes to location fixes and to EventBus. Each
 * fix goes to the authorization manager, and each user-account result from the bus goes to a
 * response callback. A successful result with coordinates copies them into the session's user and
 * stops the service. Its destruction removes the location updates and the bus subscription.
 */
package com.prilenex.ilumio_hospitality.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import de.greenrobot.event.EventBus;

import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.data.LocationData;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;
import com.prilenex.ilumio_hospitality.network.results.UserAccountInfoResult;

import retrofit.RetrofitError;

public class LocationService extends Service implements LocationListener {

    private static final String TAG = AppUtils.tagFor(LocationService.class);

    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null; //no need to bind
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "CREATE");
        locationManager = (LocationManager) getApplicationContext().getSystemService(getApplicationContext().LOCATION_SERVICE);
        // Each provider is checked once, at creation, so a provider enabled later gets no updates,
        // and with both disabled the service only waits for bus results. Updates come at most
        // every 10000 ms and after 50 m of movement.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 50.0F, this);
        }

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 50.0F, this);
        }
        // Registering lets the public onEvent method receive UserAccountInfoResult posts;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "DESTROY");
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only latitude and longitude are forwarded; the fix's accuracy, time and provider are
        // dropped.
        LocationData locationData = new LocationData(location.getLatitude(), location.getLongitude());
        AuthorizationManager.getInstance().updateLocation(locationData);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        //no need
    }

    @Override
    public void onProviderEnabled(String provider) {
        //no need
    }

    @Override
    public void onProviderDisabled(String provider) {
        //no need
    }

    //EventBus
    public void onEvent(UserAccountInfoResult result) {
        userCallback.handleResponse(result);
    }

    private ResponseCallback<UserAccountResponse> userCallback = new ResponseCallback<UserAccountResponse>() {
        @Override
        public void onSuccess(UserAccountResponse response) {
            // A response without a user or without a location leaves the service running, so later
            // fixes keep being reported.
            if (response.getUser() != null && response.getUser().hasLocation()) {
                UserData user = UserSession.getInstance().getAccount().getUser();
                user.setLatitude(response.getUser().getLatitude());
                user.setLongitude(response.getUser().getLongitude());

                stopSelf(); //stop service after update
            }
        }

        @Override
        public void onError(RetrofitError error) {
        }
    };
}
