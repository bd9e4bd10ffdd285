// Stand-in for the Philips Hue SDK's PHHueCountTimerListener, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.util;

/**
 * Callbacks of a PHHueCountTimer.
 */
public interface PHHueCountTimerListener {

    void onTick();

    void onFinish();
}
