package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.response.HotelEventsResponse;

class GuestCalendarFragment$3 extends ResponseCallback<HotelEventsResponse> {
    final GuestCalendarFragment fragment;

    GuestCalendarFragment$3(GuestCalendarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stops the spinner on both success and failure, which ends the load chain.
     */
    @Override
    public void onFinish() {
        this.fragment.swipe.setRefreshing(false);
    }

    @Override
    public void onSuccess(HotelEventsResponse response) {
        this.fragment.needsHotelEvents = false;
        // clear() drops only the cached days, so they are built again with the reservations set
        // just before in the chain and these hotel events.
        this.fragment.eventsManager.clear();
        this.fragment.eventsManager.setHotelEvents(response.getScheduledHotelEvents());
        this.fragment.pagerAdapter.refreshPages();
    }
}
