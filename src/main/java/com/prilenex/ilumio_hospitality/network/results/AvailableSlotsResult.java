/*
 * Carries an AvailableSlotsResponse or a RetrofitError into ApiResult, so getResponse is typed as
 * AvailableSlotsResponse and hasError covers both outcomes.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.AvailableSlotsResponse;

import retrofit.RetrofitError;

public class AvailableSlotsResult extends ApiResult<AvailableSlotsResponse> {
    public AvailableSlotsResult(AvailableSlotsResponse response) {
        super(response);
    }

    public AvailableSlotsResult(RetrofitError error) {
        super(error);
    }
}
