package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.GuestsAccountsResponse;
import com.prilenex.ilumio_hospitality.network.results.GuestsAccountsResult;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Loads the guests of the room that the pairing code names, so one can be chosen.
 */
public class GetGuestsRequest extends MiddlewareRequest<GuestsAccountsResponse> {

    /**
     * Takes no arguments; the device MAC is read at call time.
     */
    public GetGuestsRequest(MiddlewareApi api) {
        super(api);
    }

    @Override
    public void call(Callback<GuestsAccountsResponse> callback) {
        // The device id sent is the device MAC, as in the other guest calls.
        getApi().getGuests(LumioApplication.getDeviceMac(), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new GuestsAccountsResult(error).post();
    }

    @Override
    public void notifySuccess(GuestsAccountsResponse response) {
        // Both outcomes post a GuestsAccountsResult for the same subscriber.
        new GuestsAccountsResult(response).post();
    }
}
