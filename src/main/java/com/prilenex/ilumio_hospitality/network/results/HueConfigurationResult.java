/*
 * Typed result for HueConfigurationResponse; the response constructor covers success and the
 * RetrofitError constructor covers transport failure, with the other field null.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.HueConfigurationResponse;

import retrofit.RetrofitError;

public class HueConfigurationResult extends ApiResult<HueConfigurationResponse> {
    public HueConfigurationResult(HueConfigurationResponse response) {
        super(response);
    }
    public HueConfigurationResult(RetrofitError error) {
        super(error);
    }
}
