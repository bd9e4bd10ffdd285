/*
 * Raw ApiResult wrapper for a BaseResponse or a RetrofitError, with no behaviour beyond the
 * inherited accessors.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.RetrofitError;

public class SimpleResult extends ApiResult {
    public SimpleResult(BaseResponse response) {
        super(response);
    }

    public SimpleResult(RetrofitError error) {
        super(error);
    }
}
