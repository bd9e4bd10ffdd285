/*
 * Fetches the Hue configuration from the middleware API, with no caching and no parameters. It
 * posts a HueConfigurationResult holding either the response or the Retrofit error.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.HueConfigurationResponse;
import com.prilenex.ilumio_hospitality.network.results.HueConfigurationResult;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetHueConfigurationRequest extends MiddlewareRequest<HueConfigurationResponse> {

    /**
     * Uses the one-argument super constructor, so no force-update or notify-only-if-changed choice
     * is passed.
     */
    public GetHueConfigurationRequest(MiddlewareApi api) {
        super(api);
    }

    @Override
    public void call(Callback<HueConfigurationResponse> callback) {
        getApi().getHueConfiguration(callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new HueConfigurationResult(error).post();
    }

    @Override
    public void notifySuccess(HueConfigurationResponse response) {
        new HueConfigurationResult(response).post();
    }
}
