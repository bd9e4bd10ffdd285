// Stand-in for the Philips Hue SDK's PHLog, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.utilities.impl;

import android.util.Log;

/**
 * SDK logging through android.util.Log.
 */
public final class PHLog {

    private PHLog() {
    }

    public static boolean isLoggable() {
        return true;
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
