/*
 * Loads the hotel list through the authorization API and keeps a local copy in HotelRepository.
 * getDataFromCache turns the stored rows into a HotelsResponse, and cacheDataInDatabase overwrites
 * them with a fresh response. call sends the request with the token and email inherited from
 * AuthorizationRequest. Either outcome is wrapped in a HotelsResult and posted.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.database.repository.HotelRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.response.HotelsResponse;
import com.prilenex.ilumio_hospitality.network.results.HotelsResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetHotelsRequest extends AuthorizationRequest<HotelsResponse> {

    public GetHotelsRequest(AuthorizationApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public HotelsResponse getDataFromCache() {
        List<HotelModel> cachedData = HotelRepository.getInstance().getAll();

        if (cachedData != null) {
            return new HotelsResponse(cachedData);
        } else {
            return null;
        }
    }

    @Override
    public boolean cacheDataInDatabase(HotelsResponse data) {
        // Returns the repository's success flag for replacing every stored hotel with the server's
        // list.
        return HotelRepository.getInstance().replaceAll(data.getHotels());

    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return HotelModel.class;
    }

    @Override
    public void call(Callback<HotelsResponse> callback) {
        getApi().getHotels(getToken(), getEmail(), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new HotelsResult(error).post();
    }

    @Override
    public void notifySuccess(HotelsResponse response) {
        new HotelsResult(response).post();
    }
}
