/*
 * ApiResult specialised to EpgResponse, storing either the response or the RetrofitError so
 * getResponse needs no cast.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.EpgResponse;

import retrofit.RetrofitError;

public class EpgResult extends ApiResult<EpgResponse> {
    public EpgResult(EpgResponse response) {
        super(response);
    }

    public EpgResult(RetrofitError error) {
        super(error);
    }
}
