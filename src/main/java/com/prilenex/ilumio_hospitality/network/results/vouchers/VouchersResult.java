/*
 * Carries the outcome of a vouchers call, either a VouchersResponse or a RetrofitError, in the
 * ApiResult base; both constructors pass their argument straight to super.
 */
package com.prilenex.ilumio_hospitality.network.results.vouchers;

import com.prilenex.ilumio_hospitality.network.results.ApiResult;
import com.prilenex.ilumio_hospitality.network.response.vouchers.VouchersResponse;

import retrofit.RetrofitError;

public class VouchersResult extends ApiResult<VouchersResponse> {

    public VouchersResult(VouchersResponse response) {
        super(response);
    }

    public VouchersResult(RetrofitError error) {
        super(error);
    }

}
