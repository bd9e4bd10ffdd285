/*
 * Adapts Retrofit's callback to a Request: on either outcome it first tells the listener that
 * loading stopped, logs the end, then hands off to requestFailure or requestSuccess.
 */
package com.prilenex.ilumio_hospitality.network.request;

import android.util.Log;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RequestCallback<T extends BaseResponse> implements Callback<T> {
    final Request<T> request;

    RequestCallback(Request<T> request) {
        this.request = request;
    }

    @Override
    public void failure(RetrofitError error) {
        request.onLoadDataFromNetworkListener.stopLoading(request);
        Log.d(Request.TAG, request.getClass().getSimpleName() + " - END");
        request.requestFailure(error);
    }

    @Override
    public void success(T data, Response response) {
        request.onLoadDataFromNetworkListener.stopLoading(request);
        Log.d(Request.TAG, request.getClass().getSimpleName() + " - END");
        request.requestSuccess(data);
    }
}
