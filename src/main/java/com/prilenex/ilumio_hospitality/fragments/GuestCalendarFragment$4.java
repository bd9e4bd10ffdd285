package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;

/**
 * Reacts to the reservation types fetch. It is the second step of the load chain.
 */
class GuestCalendarFragment$4 extends ResponseCallback<ReservationTypesResponse> {
    final GuestCalendarFragment fragment;

    GuestCalendarFragment$4(GuestCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        this.fragment.swipe.setRefreshing(false);
    }

    @Override
    public void onSuccess(ReservationTypesResponse response) {
        this.fragment.needsReservationTypes = false;
        // A successful types fetch continues the chain with user reservations.
        this.fragment.refreshUserReservations();
    }
}
