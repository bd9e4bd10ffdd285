// Stand-in for the Philips Hue SDK's error type, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.model;

/**
 * One error entry of a bridge response: {"error":{"type":N,"address":"...","description":"..."}}.
 */
public class BridgeError {

    private final int code;
    private final String address;
    private final String description;

    public BridgeError(int code, String address, String description) {
        this.code = code;
        this.address = address;
        this.description = description;
    }

    /** The bridge's error "type". */
    public int getCode() {
        return code;
    }

    /** The bridge's "description" text. */
    public String getMessage() {
        return description;
    }

    /** The "description" text preceded by the resource "address" it concerns, if any. */
    public String getDescription() {
        return address == null ? description : address + " " + description;
    }
}
