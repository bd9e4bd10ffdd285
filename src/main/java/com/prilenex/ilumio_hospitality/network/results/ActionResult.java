/*
 * Event result holding either a BaseResponse or a RetrofitError; it extends the raw ApiResult, so
 * getResponse returns plain BaseResponse.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.RetrofitError;

public class ActionResult extends ApiResult {
    public ActionResult(BaseResponse response) {
        super(response);
    }

    public ActionResult(RetrofitError error) {
        super(error);
    }
}
