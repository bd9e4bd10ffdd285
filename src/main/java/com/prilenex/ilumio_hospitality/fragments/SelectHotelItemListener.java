/*
 * Adapts SelectHotelFragment to the adapter's ItemClickListener, passing each clicked position and
 * view to onHotelClicked; the private constructor leaves create, which returns the interface type,
 * as the only factory.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import com.prilenex.ilumio_hospitality.adapter.ItemClickListener;

final class SelectHotelItemListener implements ItemClickListener {
    private final SelectHotelFragment fragment;

    private SelectHotelItemListener(SelectHotelFragment fragment) {
        this.fragment = fragment;
    }

    public static ItemClickListener create(SelectHotelFragment fragment) {
        return new SelectHotelItemListener(fragment);
    }

    @Override
    public void onItemClick(int position, View view) {
        fragment.onHotelClicked(position, view);
    }
}
