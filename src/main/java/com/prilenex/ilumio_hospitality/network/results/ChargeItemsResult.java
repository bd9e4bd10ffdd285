/*
 * Typed result for ChargeItemsResponse; success and failure go through separate constructors, and
 * callers use hasError to tell them apart.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.ChargeItemsResponse;

import retrofit.RetrofitError;

public class ChargeItemsResult extends ApiResult<ChargeItemsResponse> {
    public ChargeItemsResult(ChargeItemsResponse response) {
        super(response);
    }

    public ChargeItemsResult(RetrofitError error) {
        super(error);
    }
}
