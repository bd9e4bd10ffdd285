package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.response.ReservationServicesResponse;

/**
 * Reacts to the reservation services fetch. It is the first step of the load chain.
 */
class GuestCalendarFragment$5 extends ResponseCallback<ReservationServicesResponse> {
    final GuestCalendarFragment fragment;
    
    GuestCalendarFragment$5(GuestCalendarFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onStart() {
        this.fragment.swipe.setRefreshing(false);
    }
    
    @Override
    public void onSuccess(ReservationServicesResponse response) {
        this.fragment.needsReservationServices = false;
        // A successful services fetch continues the chain with reservation types.
        this.fragment.refreshReservationTypes();
    }
}
