// Stand-in for the Philips Hue SDK's bridge configuration, written for this project from the callers in the tree; not
// the SDK's code.
package com.philips.lighting.model;

/**
 * What the SDK keeps of the bridge's "config": the address it is reached at, its timezone and its
 * software update state ("swupdate"/"updatestate", 0 when no update is pending or running).
 */
public class BridgeConfiguration {

    private final String ipAddress;
    private final String timezone;
    private final int softwareUpdateState;

    public BridgeConfiguration(String ipAddress, String timezone, int softwareUpdateState) {
        this.ipAddress = ipAddress;
        this.timezone = timezone;
        this.softwareUpdateState = softwareUpdateState;
    }

    /** The address ("host" or "host:port") the SDK connected to. */
    public String getIpAddress() {
        return ipAddress;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getSoftwareUpdateState() {
        return softwareUpdateState;
    }
}
