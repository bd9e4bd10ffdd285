/*
 * Error fields that the other response classes inherit: a numeric code, a message and a list of
 * error strings, all mapped by Gson from the JSON error keys.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.enums.ResponseError;

import java.util.List;

public class BaseResponse {

    /**
     * Primitive, so a reply without "error_code" leaves it at 0.
     */
    @SerializedName("error_code")
    protected int errorCode;

    @SerializedName("error_message")
    protected String errorMessage;

    @SerializedName("errors")
    protected List<String> errors;

    public int getErrorCode() {
        return errorCode;
    }

    public List<String> getErrors() {
        return errors;
    }

    /**
     * Converts the raw code through ResponseError.fromValue on every call; no converted value is
     * stored.
     */
    public ResponseError getResponseError() {
        return ResponseError.fromValue(errorCode);
    }
}
