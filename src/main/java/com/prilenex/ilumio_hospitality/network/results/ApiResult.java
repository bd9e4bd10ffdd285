/*
 * Wraps the outcome of one network call as a BaseEvent, holding either a parsed response or a
 * RetrofitError; each constructor sets only one of the two fields.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.core.BaseEvent;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.RetrofitError;

public class ApiResult<T extends BaseResponse> extends BaseEvent {
    protected T response;
    protected RetrofitError error;

    public ApiResult(T response) {
        this.response = response;
    }

    public ApiResult(RetrofitError error) {
        this.error = error;
    }

    public T getResponse() {
        return response;
    }

    public RetrofitError getError() {
        return error;
    }

    /**
     * True for a transport error, or for a response whose error code is nonzero; when both fields
     * are null it returns false.
     */
    public boolean hasError() {
        return error != null || (response != null && response.getErrorCode() != 0);
    }
}
