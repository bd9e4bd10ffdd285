/*
 * Thin helper that checks whether any location provider is on and starts or stops LocationService
 * with an explicit intent.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.prilenex.ilumio_hospitality.services.LocationService;

public class LocationHelper {

    private static volatile LocationHelper instance;

    /**
     * The lock is taken on every call, so concurrent first calls share one instance.
     */
    public static LocationHelper getInstance() {
        synchronized (LocationHelper.class) {
            if(instance == null) {
                instance = new LocationHelper();
            }

        }
        return instance;
    }

    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either GPS or network location is enabled; a missing LocationManager yields
        // false.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void startLocationService(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public void stopLocationService(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }
}
