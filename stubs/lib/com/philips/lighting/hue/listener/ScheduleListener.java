// Stand-in for the Philips Hue SDK's schedule listener, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.Schedule;

/**
 * Callbacks of schedule requests.
 */
public interface ScheduleListener extends BridgeAPIListener {

    void onScheduleCreated(Schedule schedule);
}
