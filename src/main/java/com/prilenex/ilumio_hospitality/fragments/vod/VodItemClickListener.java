/*
 * Adapter item-click callback that holds its VodListFragment and forwards each click's position
 * and view to the fragment's onItemClick, which opens the details screen.
 */
package com.prilenex.ilumio_hospitality.fragments.vod;

import android.view.View;

import com.prilenex.ilumio_hospitality.adapter.ItemClickListener;

final class VodItemClickListener implements ItemClickListener {

  private final VodListFragment fragment;

  private VodItemClickListener(VodListFragment fragment) {
    this.fragment = fragment;
  }

  public static ItemClickListener create(VodListFragment fragment) {
    return new VodItemClickListener(fragment);
  }

  @Override
  public void onItemClick(int position, View v) {
    fragment.onItemClick(position, v);
  }
}
