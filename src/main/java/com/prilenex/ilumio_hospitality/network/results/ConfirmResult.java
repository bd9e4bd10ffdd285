/*
 * Holds a BaseResponse or a RetrofitError via the raw ApiResult; its error check relies only on
 * the base error code.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.RetrofitError;

public class ConfirmResult extends ApiResult {
    public ConfirmResult(BaseResponse response) {
        super(response);
    }

    public ConfirmResult(RetrofitError error) {
        super(error);
    }
}
