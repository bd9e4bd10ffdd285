/*
 * OK-button listener bound to one VodDetailsFragment; it forwards the click to onWatchConfirmed,
 * which records the watch and starts playback for that fragment's item.
 */
package com.prilenex.ilumio_hospitality.fragments.vod;

import android.content.DialogInterface;

final class WatchConfirmListener implements DialogInterface.OnClickListener {

  private final VodDetailsFragment fragment;

  private WatchConfirmListener(VodDetailsFragment fragment) {
    this.fragment = fragment;
  }

  public static DialogInterface.OnClickListener create(VodDetailsFragment fragment) {
    return new WatchConfirmListener(fragment);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.onWatchConfirmed(dialog, which);
  }
}
