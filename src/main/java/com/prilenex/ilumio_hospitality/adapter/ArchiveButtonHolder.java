package com.prilenex.ilumio_hospitality.adapter;

import android.widget.Button;

/**
 * Archive button view holder with its state.
 */
class ArchiveButtonHolder {

  /**
   * Owning adapter.
   */
  final UserReservationsAdapter adapter;
  Button archiveButton;

  ArchiveButtonHolder(UserReservationsAdapter adapter) {
    this.adapter = adapter;
  }
}
