/*
 * Requests one hotel's bar data through the authorization API and reports the outcome as a
 * HotelBarResult. call passes the stored hotel id and the Retrofit callback to getHotelBar.
 * notifyError and notifySuccess each wrap their argument in a new HotelBarResult and post it, so
 * listeners get the same result type for failure and success.
 */
package com.prilenex.ilumio_hospitality.network.request.hotelbar;

import com.prilenex.ilumio_hospitality.network.results.hotelbar.HotelBarResult;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.request.AuthorizationRequest;
import com.prilenex.ilumio_hospitality.network.response.hotelbar.HotelBarResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetHotelBarRequest extends AuthorizationRequest<HotelBarResponse> {

    /**
     * Set once in the constructor; it is the only value sent with the request besides the
     * callback.
     */
    private long hotelId;

    public GetHotelBarRequest(AuthorizationApi api, long hotelId) {
        super(api);
        this.hotelId = hotelId;
    }

    @Override
    public void call(Callback<HotelBarResponse> callback) {
        getApi().getHotelBar(hotelId, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new HotelBarResult(error).post();
    }

    @Override
    public void notifySuccess(HotelBarResponse response) {
        new HotelBarResult(response).post();
    }
}
