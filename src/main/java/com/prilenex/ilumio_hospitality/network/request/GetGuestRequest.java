package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.GuestAccountResponse;
import com.prilenex.ilumio_hospitality.network.results.GuestAccountResult;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Loads the paired guest's stay and the room's data.
 */
public class GetGuestRequest extends MiddlewareRequest<GuestAccountResponse> {

    /**
     * Takes no arguments; the device MAC is read at call time.
     */
    public GetGuestRequest(MiddlewareApi api) {
        super(api);
    }

    @Override
    public void call(Callback<GuestAccountResponse> callback) {
        // The device id sent is the device MAC, as in the other guest calls.
        getApi().getGuest(LumioApplication.getDeviceMac(), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new GuestAccountResult(error).post();
    }

    @Override
    public void notifySuccess(GuestAccountResponse response) {
        // Both outcomes post a GuestAccountResult for the same subscriber.
        new GuestAccountResult(response).post();
    }
}
