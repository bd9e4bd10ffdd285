/*
 * Asks the middleware API for the slots of one service type, identified by a service id and a
 * service type id, with no caching. On success it records the server's timezone before posting the
 * AvailableSlotsResult. Errors are posted unchanged.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.ServerSlotModel;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.AvailableSlotsResponse;
import com.prilenex.ilumio_hospitality.network.results.AvailableSlotsResult;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetServiceTypeSlots extends MiddlewareRequest<AvailableSlotsResponse> {

    private Long serviceId;
    private Long serviceTypeId;

    public GetServiceTypeSlots(MiddlewareApi api, Long serviceId, Long serviceTypeId) {
        super(api);

        this.serviceId = serviceId;
        this.serviceTypeId = serviceTypeId;
    }

    @Override
    public void call(Callback<AvailableSlotsResponse> callback) {
        getApi().getServiceTypeSlots(serviceId, serviceTypeId, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new AvailableSlotsResult(error).post();
    }

    @Override
    public void notifySuccess(AvailableSlotsResponse response) {
        // Stored through a static setter on ServerSlotModel before posting, so subscribers
        // handling the result already see this response's timezone.
        ServerSlotModel.setServerTimezone(response.getTimezone());
        new AvailableSlotsResult(response).post();
    }
}
