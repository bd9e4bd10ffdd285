/*
 * ApiResult specialised to HotelsResponse, keeping whichever of the response or the RetrofitError
 * it was built with.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.HotelsResponse;

import retrofit.RetrofitError;

public class HotelsResult extends ApiResult<HotelsResponse> {
    public HotelsResult(HotelsResponse response) {
        super(response);
    }

    public HotelsResult(RetrofitError error) {
        super(error);
    }
}
