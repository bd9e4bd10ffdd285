/*
 * Fetches the whole VOD list from the middleware API and posts a VodListResult that wraps either
 * the response or the Retrofit error.
 */
package com.prilenex.ilumio_hospitality.network.request.vod;

import com.prilenex.ilumio_hospitality.network.results.vod.VodListResult;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.request.MiddlewareRequest;
import com.prilenex.ilumio_hospitality.network.response.vod.VodListResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetVodListRequest extends MiddlewareRequest<VodListResponse> {

    public GetVodListRequest(MiddlewareApi api) {
        super(api);
    }

    @Override
    public void call(Callback<VodListResponse> callback) {
        // Only the callback is passed, so every instance of this request issues the same call.
        getApi().getVodList(callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new VodListResult(error).post();
    }

    @Override
    public void notifySuccess(VodListResponse response) {
        new VodListResult(response).post();
    }
}
