// Stand-in for the Philips Hue SDK's sensor listener, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.IdentifiedItem;
import com.philips.lighting.sensordata.SensorBase;

import java.util.List;

/**
 * Callbacks of sensor requests and sensor searches.
 */
public interface SensorListener extends BridgeAPIListener {

    void onReceivingSensors(List<IdentifiedItem> sensors);

    void onSensorSearchFinished();

    void onReceivingSensorDetails(SensorBase sensor);
}
