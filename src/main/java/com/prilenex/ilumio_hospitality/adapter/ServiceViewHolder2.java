package com.prilenex.ilumio_hospitality.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Service view holder with its state.
 */
class ServiceViewHolder2 {

  /**
   * Owning adapter, set once at construction.
   */
  final UserReservationsAdapter adapter;
  ImageView iconView;
  TextView nameView;

  ServiceViewHolder2(UserReservationsAdapter adapter) {
    this.adapter = adapter;
  }
}
