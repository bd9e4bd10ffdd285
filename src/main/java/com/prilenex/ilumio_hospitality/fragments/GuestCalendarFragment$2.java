package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.database.repository.UserReservationRepository;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.response.UserReservationsResponse;

import retrofit.RetrofitError;

/**
 * Reacts to the user reservation fetch. It is the third step of the load chain.
 */
class GuestCalendarFragment$2 extends ResponseCallback<UserReservationsResponse> {
    final GuestCalendarFragment fragment;

    GuestCalendarFragment$2(GuestCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RetrofitError error) {
        // Only errors stop the spinner here; on success the spinner stays on until the hotel
        // events callback finishes.
        super.onError(error);
        this.fragment.swipe.setRefreshing(false);
    }

    @Override
    public void onSuccess(UserReservationsResponse response) {
        // Reads reservations back from the local repository, not from the response, then fetches
        // hotel events for the visible range.
        this.fragment.eventsManager.setUserReservations(UserReservationRepository.getInstance().getAllWithJoins());
        this.fragment.loadVisibleEvents();
    }
}
