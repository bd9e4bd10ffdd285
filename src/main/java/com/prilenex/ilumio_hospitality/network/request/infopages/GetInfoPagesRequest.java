/*
 * Loads the info-page list for one hotel through the authorization API. call passes the stored
 * hotel id and the Retrofit callback to getInfoPages. Error and success are both wrapped in an
 * InfoPagesResult and posted, so subscribers handle a single result type.
 */
package com.prilenex.ilumio_hospitality.network.request.infopages;

import com.prilenex.ilumio_hospitality.network.results.infopages.InfoPagesResult;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.request.AuthorizationRequest;
import com.prilenex.ilumio_hospitality.network.response.infopages.InfoPagesResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetInfoPagesRequest extends AuthorizationRequest<InfoPagesResponse> {

    /**
     * The only request parameter, fixed at construction.
     */
    private long hotelId;

    public GetInfoPagesRequest(AuthorizationApi api, long hotelId) {
        super(api);
        this.hotelId = hotelId;
    }

    @Override
    public void call(Callback<InfoPagesResponse> callback) {
        getApi().getInfoPages(hotelId, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new InfoPagesResult(error).post();
    }

    @Override
    public void notifySuccess(InfoPagesResponse response) {
        new InfoPagesResult(response).post();
    }
}
