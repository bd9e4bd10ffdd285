/*
 * Fetches a single info page for a hotel and posts an InfoPageResult for both outcomes. call
 * chooses between two API endpoints depending on how the page id is to be read.
 */
package com.prilenex.ilumio_hospitality.network.request.infopages;

import com.prilenex.ilumio_hospitality.network.results.infopages.InfoPageResult;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.request.AuthorizationRequest;
import com.prilenex.ilumio_hospitality.network.response.infopages.InfoPageResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetInfoPageRequest extends AuthorizationRequest<InfoPageResponse> {

    public long hotelId;
    public int pageId;
    /**
     * Read inside call, not in the constructor. Because all three fields are public, a change made
     * before call runs decides which endpoint is hit and with which ids.
     */
    public boolean isExternalId;

    public GetInfoPageRequest(AuthorizationApi api, long hotelId, int pageId, boolean isExternalId) {
        super(api);
        this.hotelId = hotelId;
        this.pageId = pageId;
        this.isExternalId = isExternalId;
    }

    @Override
    public void call(Callback<InfoPageResponse> callback) {
        // Example: hotelId 5, pageId 12 and isExternalId true call getInfoPageWithExternalId(5,
        // 12, callback). The same values with false call getInfoPage(5, 12, callback).
        if (isExternalId) {
            getApi().getInfoPageWithExternalId(hotelId, pageId, callback);
        } else {
            getApi().getInfoPage(hotelId, pageId, callback);
        }
    }

    @Override
    public void notifyError(RetrofitError error) {
        new InfoPageResult(error).post();
    }

    @Override
    public void notifySuccess(InfoPageResponse response) {
        new InfoPageResult(response).post();
    }
}
