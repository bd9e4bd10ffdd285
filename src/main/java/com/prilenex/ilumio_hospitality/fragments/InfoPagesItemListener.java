/*
 * Adapts InfoPagesFragment to the adapter's ItemClickListener, forwarding each clicked position
 * and view to onPageClick; the private constructor leaves create as the only factory.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import com.prilenex.ilumio_hospitality.adapter.ItemClickListener;

final class InfoPagesItemListener implements ItemClickListener {
    private final InfoPagesFragment fragment;

    private InfoPagesItemListener(InfoPagesFragment fragment) {
        this.fragment = fragment;
    }

    public static ItemClickListener create(InfoPagesFragment fragment) {
        return new InfoPagesItemListener(fragment);
    }

    @Override
    public void onItemClick(int position, View view) {
        fragment.onPageClick(position, view);
    }
}
