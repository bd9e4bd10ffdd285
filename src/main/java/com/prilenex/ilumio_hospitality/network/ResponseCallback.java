/*
 * Base handler for an ApiResult. handleResponse always calls onStart, then either onError or
 * onSuccess, then onFinish, and subclasses override only the hooks they need. The default onError
 * posts a ResourceIdEvent naming a string resource, which picks between a network-error message
 * and a generic error message.
 */
package com.prilenex.ilumio_hospitality.network;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.model.exceptions.ResponseException;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.results.ApiResult;

import retrofit.RetrofitError;

public class ResponseCallback<T extends BaseResponse> {

    /////////////////////////////////////////////////////////////////////////
    // public
    /////////////////////////////////////////////////////////////////////////

    public void onStart() {
    }

    public void handleResponse(ApiResult<T> result) {
        onStart();

        if (result.hasError()) {
            if (result.getError() != null) {
                onError(result.getError());
            } else {
                // A result flagged as an error but carrying no RetrofitError is wrapped as an
                // unexpected RetrofitError. Its cause holds the response, and it is labelled with
                // the result's class name, so it reaches onError like any other failure.
                onError(RetrofitError.unexpectedError(result.getClass().getSimpleName(), new ResponseException(result.getResponse())));
            }
        } else {
            onSuccess(result.getResponse());
        }

        // Runs after either branch, but it is skipped if onSuccess or onError throws.
        onFinish();
    }

    public void onSuccess(T response) {
    }

    public void onError(RetrofitError error) {
        // error handling here
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            new ResourceIdEvent(R.string.network_error).post();
        } else {
            new ResourceIdEvent(R.string.error_occurred).post();
        }
    }

    public void onFinish() {
    }

}
