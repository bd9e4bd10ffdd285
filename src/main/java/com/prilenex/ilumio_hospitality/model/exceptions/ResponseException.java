/*
 * Checked exception that carries the BaseResponse it was built with, so a catch block can inspect
 * that response through getResponse.
 */
package com.prilenex.ilumio_hospitality.model.exceptions;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

public class ResponseException extends Exception {

    private BaseResponse response;

    public ResponseException(BaseResponse response) {
        this.response = response;
    }

    public BaseResponse getResponse() {
        return response;
    }
}
