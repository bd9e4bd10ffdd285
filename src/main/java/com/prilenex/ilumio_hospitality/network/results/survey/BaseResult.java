/*
 * Carries a plain BaseResponse or the RetrofitError of a failed call in the ApiResult base; both
 * constructors pass their argument straight to super.
 */
package com.prilenex.ilumio_hospitality.network.results.survey;

import com.prilenex.ilumio_hospitality.network.results.ApiResult;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.RetrofitError;

public class BaseResult extends ApiResult<BaseResponse> {

    public BaseResult(BaseResponse response) {
        super(response);
    }

    public BaseResult(RetrofitError error) {
        super(error);
    }
}
