/*
 * Fetches the airports for the current guest session's hotel through the authorization API and
 * keeps a copy in the airport repository. The overrides give the base request its cache read,
 * cache write, model class, network call and two result posts. The constructor passes the
 * force-update and notify-only-if-changed flags straight on to it.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.AirportModel;
import com.prilenex.ilumio_hospitality.database.repository.AirportRepository;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.response.AirportsResponse;
import com.prilenex.ilumio_hospitality.network.results.AirportsResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Loads the airports near the selected hotel and caches them in AirportRepository.
 */
public class GetAirportsRequest extends AuthorizationRequest<AirportsResponse> {

    public GetAirportsRequest(AuthorizationApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public AirportsResponse getDataFromCache() {
        List<AirportModel> cachedData = AirportRepository.getInstance().getAll();
        // A null from the repository gives a null response rather than an empty one, while an
        // empty list is still wrapped and returned.
        return cachedData != null ? new AirportsResponse(cachedData) : null;
    }

    @Override
    public boolean cacheDataInDatabase(AirportsResponse data) {
        return AirportRepository.getInstance().replaceAll(data.getAirports());
    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return AirportModel.class;
    }

    @Override
    public void call(Callback<AirportsResponse> callback) {
        // The session must hold a hotel when this runs, because its server id is read without a
        // null check; that id is the only argument besides the callback.
        getApi().getAirports(GuestSessionManager.getInstance().getHotel().getServerId(), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new AirportsResult(error).post();
    }

    @Override
    public void notifySuccess(AirportsResponse response) {
        new AirportsResult(response).post();
    }
}
