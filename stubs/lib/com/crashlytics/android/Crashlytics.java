// Stand-in for com.crashlytics.android.Crashlytics, written for this project; not the library's code.
// Crash reporting is an outside service: this stand-in reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash-reporting kit; inert.
 */
public class Crashlytics extends Kit {
}
