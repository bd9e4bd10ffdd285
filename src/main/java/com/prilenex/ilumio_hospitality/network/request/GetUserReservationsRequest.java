/*
 * Loads the guest's reservations from the middleware API and caches them in
 * UserReservationRepository. Reading goes through getAllWithJoins rather than a plain getAll,
 * while writing replaces the stored reservations with the response list. Both outcomes become a
 * UserReservationsResult that is posted. Like the other cached middleware requests, it forwards
 * its force-update and notify options to MiddlewareRequest.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;
import com.prilenex.ilumio_hospitality.database.repository.UserReservationRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.UserReservationsResponse;
import com.prilenex.ilumio_hospitality.network.results.UserReservationsResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetUserReservationsRequest extends MiddlewareRequest<UserReservationsResponse> {

    public GetUserReservationsRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public UserReservationsResponse getDataFromCache() {
        List<UserReservationModel> cachedData = UserReservationRepository.getInstance().getAllWithJoins();

        if (cachedData != null) {
            return new UserReservationsResponse(cachedData);
        } else {
            return null;
        }
    }

    @Override
    public boolean cacheDataInDatabase(UserReservationsResponse data) {
        // The repository's success flag is returned as is.
        return UserReservationRepository.getInstance().replaceAll(data.getReservations());

    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return UserReservationModel.class;
    }

    @Override
    public void call(Callback<UserReservationsResponse> callback) {
        // Only the callback is passed; no guest identifier goes with the call.
        getApi().getUserReservations(callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new UserReservationsResult(error).post();
    }

    @Override
    public void notifySuccess(UserReservationsResponse response) {
        new UserReservationsResult(response).post();
    }
}
