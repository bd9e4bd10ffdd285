/*
 * Raw ApiResult subclass taking a BaseResponse or a RetrofitError; getResponse therefore yields
 * BaseResponse rather than a narrower type.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.RetrofitError;

public class CommonResult extends ApiResult {
    public CommonResult(BaseResponse response) {
        super(response);
    }

    public CommonResult(RetrofitError error) {
        super(error);
    }
}
