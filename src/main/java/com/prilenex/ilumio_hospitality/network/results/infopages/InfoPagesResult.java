/*
 * Carries the outcome of an info page list call, either an InfoPagesResponse or a RetrofitError,
 * and overrides hasError to decide which response codes count as failure.
 */
package com.prilenex.ilumio_hospitality.network.results.infopages;

import com.prilenex.ilumio_hospitality.network.results.ApiResult;
import com.prilenex.ilumio_hospitality.network.response.infopages.InfoPagesResponse;

import retrofit.RetrofitError;

public class InfoPagesResult extends ApiResult<InfoPagesResponse> {


    public InfoPagesResult(InfoPagesResponse response) {
        super(response);
    }

    public InfoPagesResult(RetrofitError error) {
        super(error);
    }

    /**
     * With no transport error, codes 0 and -98 return false and a code such as 7 returns true; if
     * neither error nor response is set, the result is false.
     */
    @Override
    public boolean hasError() {
        // error code -98 is not treated as an error
        return error != null || (response != null && response.getErrorCode() != 0 && response.getErrorCode() != -98);
    }

}
