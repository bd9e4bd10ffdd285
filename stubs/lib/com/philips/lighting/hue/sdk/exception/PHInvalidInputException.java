// Stand-in for the Philips Hue SDK's PHInvalidInputException, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.exception;

/**
 * Thrown when a request cannot be built from its input.
 */
public class PHInvalidInputException extends Exception {

    public PHInvalidInputException() {
        super("Invalid input");
    }
}
