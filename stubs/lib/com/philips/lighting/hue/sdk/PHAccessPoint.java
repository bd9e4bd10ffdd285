// Stand-in for the Philips Hue SDK's PHAccessPoint, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk;

/**
 * Where a bridge is reached: its address ("host" or "host:port") and the username whitelisted on it.
 */
public class PHAccessPoint {

    private String ipAddress;
    private String username;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
