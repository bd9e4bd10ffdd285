/*
 * Error kinds paired with integer codes. fromValue scans every constant and returns UNDEFINED for
 * any code without a match, so -102 gives UNDEFINED, as does 0.
 */
package com.prilenex.ilumio_hospitality.model.enums;

public enum ResponseError {

    NONE(-1),
    UNDEFINED(0),

    UNAUTHORIZED(-101),
    MISSING_HEADERS(-103),
    AUTH_EXPIRED(-104),
    API_NOT_SUPPORTED(-105);

    private int value;

    ResponseError(int value) {
        this.value = value;
    }

    public static ResponseError fromValue(int value) {
        for (ResponseError error : ResponseError.values()) {
            if (error.getValue() == value) {
                return error;
            }
        }
        return UNDEFINED;
    }

    public int getValue() {
        return value;
    }

}
