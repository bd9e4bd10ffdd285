/*
 * Marks one VOD entry as watched through the middleware API and posts a VodBaseResult built from
 * the response or from the error.
 */
package com.prilenex.ilumio_hospitality.network.request.vod;

import com.prilenex.ilumio_hospitality.network.results.vod.VodBaseResult;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.request.MiddlewareRequest;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class WatchVodRequest extends MiddlewareRequest<BaseResponse> {

    /**
     * Public and mutable. The value held when call runs is the id sent to markVodAsWatched.
     */
    public int vodId;

    public WatchVodRequest(MiddlewareApi api, int vodId) {
        super(api);
        this.vodId = vodId;
    }

    @Override
    public void call(Callback<BaseResponse> callback) {
        getApi().markVodAsWatched(vodId, "", callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        // Both outcomes are posted as VodBaseResult, not as the survey package's BaseResult, so
        // only listeners for that type receive this request's outcome.
        new VodBaseResult(error).post();
    }

    @Override
    public void notifySuccess(BaseResponse response) {
        new VodBaseResult(response).post();
    }
}
