// Stand-in for ActiveAndroid's com.activeandroid.util.Log, written for this project; not the library's code.
package com.activeandroid.util;

/**
 * Logs under the tag "ActiveAndroid".
 */
public final class Log {

    private static final String TAG = "ActiveAndroid";

    private Log() {
    }

    public static int e(String msg, Throwable tr) {
        // ActiveAndroid logs only when its logging is enabled; this stub always logs.
        return android.util.Log.e(TAG, msg, tr);
    }
}
