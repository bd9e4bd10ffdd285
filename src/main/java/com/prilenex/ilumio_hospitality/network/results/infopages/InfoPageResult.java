/*
 * Carries the outcome of a single info page call, either an InfoPageResponse or a RetrofitError,
 * in the ApiResult base, which keeps its own error check.
 */
package com.prilenex.ilumio_hospitality.network.results.infopages;

import com.prilenex.ilumio_hospitality.network.results.ApiResult;
import com.prilenex.ilumio_hospitality.network.response.infopages.InfoPageResponse;

import retrofit.RetrofitError;

public class InfoPageResult extends ApiResult<InfoPageResponse> {

    public InfoPageResult(InfoPageResponse response) {
        super(response);
    }

    public InfoPageResult(RetrofitError error) {
        super(error);
    }
}
