// Stand-in for ActiveAndroid's com.activeandroid.ActiveAndroid, written for this project; not the library's code.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: opens the database named by the manifest meta-data AA_DB_NAME (default
 * "Application.db") at version AA_DB_VERSION (default 1) and registers the serializers listed,
 * comma separated, in AA_SERIALIZERS, besides the built-in ones for java.util.Date and
 * BigDecimal. Model classes are not listed or scanned: each is registered, and its table
 * created, when it is first used (see Cache).
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle metaData = null;
        try {
            metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Cannot read the manifest meta-data", e);
        }
        if (metaData == null) {
            metaData = Bundle.EMPTY;
        }

        String name = metaData.getString("AA_DB_NAME", "Application.db");
        // A numeric android:value arrives as an Integer, anything else as a String.
        Object versionValue = metaData.get("AA_DB_VERSION");
        int version = versionValue == null ? 1 : Integer.parseInt(versionValue.toString().trim());

        List<TypeSerializer> serializers = new ArrayList<>();
        String serializerNames = metaData.getString("AA_SERIALIZERS");
        if (serializerNames != null) {
            for (String className : serializerNames.split(",")) {
                if (className.trim().isEmpty()) {
                    continue;
                }
                try {
                    Class<?> serializerClass = Class.forName(className.trim(), true, appContext.getClassLoader());
                    serializers.add((TypeSerializer) serializerClass.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    Log.e("Cannot create the serializer " + className.trim(), e);
                }
            }
        }
        Cache.initialize(appContext, name, version, serializers);
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }
}
