/*
 * Sets up process-wide state once per process. onCreate stores the application context and MAC
 * address in static fields, then starts crash reporting, the ActiveAndroid database, Joda time
 * zone data and the image loader. It then restores the saved user, the last hotel and the API
 * client, in that order. The static getters hand out the stored values, so they return null until
 * onCreate has run.
 */
package com.prilenex.ilumio_hospitality;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;

import io.fabric.sdk.android.Fabric;

/**
 * Process-wide holder for the application context and the device's MAC address, and the place where
 * libraries and saved session state are set up before any activity runs.
 */
public class LumioApplication extends Application {

    private static Context appContext;
    private static String deviceMac;

    public static String getDeviceMac() {
        return deviceMac;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initImageLoader() {
        // Images are cached in memory and on disk, and the target view is cleared before each load
        // so a reused view does not keep showing its old image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options).build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any later step runs, so getAppContext is non-null for everything started from
        // here.
        appContext = this;
        deviceMac = AppUtils.getMacAddress();

        Fabric.with(this, new com.crashlytics.android.Crashlytics());
        ActiveAndroid.initialize(this);

        net.danlew.android.joda.JodaTimeAndroid.init(this);
        // Universal Image Loader
        initImageLoader();

        // restore user session
        UserSession.getInstance().loadSavedUser();
        // set last selected hotel
        GuestSessionManager.getInstance().restoreHotel();
        // initialize the API
        AuthorizationManager.getInstance().initApi();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Closes the ActiveAndroid database opened in onCreate; Android calls onTerminate only in
        // emulated process environments, never on a real device.
        ActiveAndroid.dispose();
    }
}
