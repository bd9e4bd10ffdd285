/*
 * Wraps a request and its response as a Savable: save stores them and complete delivers the
 * response to notifySuccess.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.Savable;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

class RequestSavable<T extends BaseResponse> implements Savable {
    final Request<T> request;
    final T response;


    RequestSavable(Request<T> request, T response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public boolean save() {
        // A null response saves nothing and returns false. Otherwise the timestamp is written
        // before the database call, regardless of whether that call succeeds.
        if (response == null) {
            return false;
        }
        request.saveTimestamp();
        return request.cacheDataInDatabase(response);
    }

    @Override
    public void complete() {
        request.notifySuccess(response);
    }

}
