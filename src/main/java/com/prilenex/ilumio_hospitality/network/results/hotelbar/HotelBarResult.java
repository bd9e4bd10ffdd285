/*
 * Carries the outcome of a hotel bar call, either a HotelBarResponse or a RetrofitError, and
 * overrides hasError to decide which response codes count as failure.
 */
package com.prilenex.ilumio_hospitality.network.results.hotelbar;

import com.prilenex.ilumio_hospitality.network.results.ApiResult;
import com.prilenex.ilumio_hospitality.network.response.hotelbar.HotelBarResponse;

import retrofit.RetrofitError;

public class HotelBarResult extends ApiResult<HotelBarResponse> {

    public HotelBarResult(HotelBarResponse response) {
        super(response);
    }

    public HotelBarResult(RetrofitError error) {
        super(error);
    }

    /**
     * With no transport error, codes 0 and -98 return false and a code such as 3 returns true; if
     * neither error nor response is set, the result is false.
     */
    @Override
    public boolean hasError() {
        // error code -98 is not treated as an error
        return error != null || (response != null && response.getErrorCode() != 0 && response.getErrorCode() != -98);
    }

}
