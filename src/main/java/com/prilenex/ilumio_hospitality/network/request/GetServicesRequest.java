/*
 * Loads the list of reservation services from the middleware API and mirrors it in
 * ReservationServiceRepository. getDataFromCache rebuilds a ReservationServicesResponse from every
 * stored service, and cacheDataInDatabase swaps the stored list for the server's. call takes no
 * arguments beyond the callback. Both outcomes are wrapped in a ReservationServicesResult and
 * posted.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.repository.ReservationServiceRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.ReservationServicesResponse;
import com.prilenex.ilumio_hospitality.network.results.ReservationServicesResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetServicesRequest extends MiddlewareRequest<ReservationServicesResponse> {

    /**
     * forceLoad and notifyOnlyIfChanged go straight to MiddlewareRequest and on to the base
     * Request.
     */
    public GetServicesRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public ReservationServicesResponse getDataFromCache() {
        List<ReservationServiceModel> cachedData = ReservationServiceRepository.getInstance().getAll();

        if (cachedData != null) {
            return new ReservationServicesResponse(cachedData);
        } else {
            return null;
        }
    }

    @Override
    public boolean cacheDataInDatabase(ReservationServicesResponse data) {
        // Passes back the repository's boolean as the outcome of this write.
        return ReservationServiceRepository.getInstance().replaceAll(data.getList());
    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return ReservationServiceModel.class;
    }

    @Override
    public void call(Callback<ReservationServicesResponse> callback) {
        getApi().getReservationServices(callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new ReservationServicesResult(error).post();
    }

    @Override
    public void notifySuccess(ReservationServicesResponse response) {
        new ReservationServicesResult(response).post();
    }
}
