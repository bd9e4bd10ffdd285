/*
 * Passes a BaseResponse or a RetrofitError straight to the raw ApiResult, adding no state or
 * behaviour of its own.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.RetrofitError;

public class BaseResult extends ApiResult {
    public BaseResult(BaseResponse response) {
        super(response);
    }

    public BaseResult(RetrofitError error) {
        super(error);
    }
}
