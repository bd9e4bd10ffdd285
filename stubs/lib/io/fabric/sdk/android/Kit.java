// Stand-in for Fabric's io.fabric.sdk.android.Kit, written for this project; not the library's code.
// Crash reporting is an outside service: nothing here talks to it.
package io.fabric.sdk.android;

/**
 * A component handed to Fabric.with.
 */
public abstract class Kit {
}
