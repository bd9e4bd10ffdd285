// Stand-in for Fabric's io.fabric.sdk.android.Fabric, written for this project; not the library's code.
// Crash reporting is an outside service: this stand-in starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Accepts the kits and does nothing with them.
 */
public final class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
