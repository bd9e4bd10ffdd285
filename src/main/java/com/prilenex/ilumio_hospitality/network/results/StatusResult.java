/*
 * Holds a BaseResponse or a RetrofitError through the raw ApiResult, so getResponse returns
 * BaseResponse.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.RetrofitError;

public class StatusResult extends ApiResult {
    public StatusResult(BaseResponse response) {
        super(response);
    }

    public StatusResult(RetrofitError error) {
        super(error);
    }
}
