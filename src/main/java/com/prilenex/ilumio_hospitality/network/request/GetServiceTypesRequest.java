/*
 * Loads the reservation types of one service from the middleware API and caches them per service
 * in ReservationTypeRepository. The serviceId given to the constructor drives both the network
 * call and the cache read, while the cache write takes the id carried in the response. Results are
 * posted as ReservationTypesResult, separate from the ReservationTypesListResult used for the
 * all-services list.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.repository.ReservationTypeRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;
import com.prilenex.ilumio_hospitality.network.results.ReservationTypesResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetServiceTypesRequest extends MiddlewareRequest<ReservationTypesResponse> {

    /**
     * The service whose types are requested and looked up in the cache; it is passed unchecked to
     * both.
     */
    private Long serviceId;

    public GetServiceTypesRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged, Long serviceId) {
        super(api, forceLoad, notifyOnlyIfChanged);

        this.serviceId = serviceId;
    }

    @Override
    public ReservationTypesResponse getDataFromCache() {
        // A null from the repository gives null, which means nothing is cached for this service.
        // An empty list still gives a response.
        List<ReservationTypeModel> cachedData = ReservationTypeRepository.getInstance().getByServiceId(serviceId);

        if (cachedData != null) {
            return new ReservationTypesResponse(cachedData);
        } else {
            return null;
        }
    }

    @Override
    public boolean cacheDataInDatabase(ReservationTypesResponse data) {
        // Scoped by the service id in the response, not by the serviceId field. The all-services
        // request passes null here instead.
        return ReservationTypeRepository.getInstance().replaceAll(data.getServiceId(), data.getList());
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
        getApi().getServiceTypes(serviceId, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new ReservationTypesResult(error).post();
    }

    @Override
    public void notifySuccess(ReservationTypesResponse response) {
        new ReservationTypesResult(response).post();
    }
}
