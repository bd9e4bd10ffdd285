/*
 * Carries a VodListResponse or the RetrofitError of a failed call in the ApiResult base, which
 * keeps its own error check; both constructors pass their argument to super.
 */
package com.prilenex.ilumio_hospitality.network.results.vod;

import com.prilenex.ilumio_hospitality.network.results.ApiResult;
import com.prilenex.ilumio_hospitality.network.response.vod.VodListResponse;

import retrofit.RetrofitError;

public class VodListResult extends ApiResult<VodListResponse> {

    public VodListResult(VodListResponse response) {
        super(response);
    }

    public VodListResult(RetrofitError error) {
        super(error);
    }

}
