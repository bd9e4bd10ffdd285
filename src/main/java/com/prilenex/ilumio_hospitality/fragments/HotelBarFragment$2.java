package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.response.hotelbar.HotelBarResponse;

/**
 * Reacts to the hotel bar fetch and stores the result on the fragment.
 */
class HotelBarFragment$2 extends ResponseCallback<HotelBarResponse> {
    final HotelBarFragment fragment;

    HotelBarFragment$2(HotelBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Turns the spinner off when the answer arrives (handleResponse runs onStart first).
        this.fragment.getActiveSwipe().setRefreshing(false);
    }

    @Override
    public void onSuccess(HotelBarResponse response) {
        // Marked as loaded even when the response has no bar, so it is not fetched again on
        // recreation.
        this.fragment.needsLoad = false;
        if ((response != null) && (response.getHotelBar() != null)) {
            this.fragment.hotelBar = response.getHotelBar();
            this.fragment.adapter.setItems(response.getHotelBar().getItems());
            // With null items the step count is zero, so the indicator has nothing to show.
            if (this.fragment.hotelBar.getItems() != null) {
                this.fragment.indicator.setStepsCount(this.fragment.hotelBar.getItems().size());
            } else {
                this.fragment.indicator.setStepsCount(0);
            }
        }
        // Runs on every success, so a null bar still leads to the fallback web view or the empty
        // view.
        this.fragment.updateEmptyView();
    }
}
