/*
 * Loads the reservation types of every service in one call and caches them in the same
 * ReservationTypeRepository that GetServiceTypesRequest fills per service. Reading takes all
 * stored types regardless of service, and writing replaces the whole table. Outcomes are posted as
 * ReservationTypesListResult, so subscribers can tell this all-services load apart from the
 * per-service ReservationTypesResult.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.repository.ReservationTypeRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;
import com.prilenex.ilumio_hospitality.network.results.ReservationTypesListResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetServicesTypesRequest extends MiddlewareRequest<ReservationTypesResponse> {

    public GetServicesTypesRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public ReservationTypesResponse getDataFromCache() {
        List<ReservationTypeModel> cachedData = ReservationTypeRepository.getInstance().getAll();

        if (cachedData != null) {
            return new ReservationTypesResponse(cachedData);
        } else {
            return null;
        }
    }

    @Override
    public boolean cacheDataInDatabase(ReservationTypesResponse data) {
        // The list holds every service's types, so it replaces the whole table (no service id).
        return ReservationTypeRepository.getInstance().replaceAll(null, data.getList());
    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return ReservationTypeModel.class;
    }

    @Override
    public void call(Callback<ReservationTypesResponse> callback) {
        // Takes no service id, unlike getServiceTypes in GetServiceTypesRequest.
        getApi().getServicesTypes(callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        // Failures go to ReservationTypesListResult too, which keeps both outcomes on the
        // list-result channel.
        new ReservationTypesListResult(error).post();
    }

    @Override
    public void notifySuccess(ReservationTypesResponse response) {
        new ReservationTypesListResult(response).post();
    }
}
