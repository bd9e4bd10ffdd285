/*
 * Holds the icon and name views of a service header row.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Service view holder with its state.
 */
class ServiceHeaderViewHolder {

  final UserReservationsAdapter adapter;
  ImageView iconView;
  TextView nameView;

  ServiceHeaderViewHolder(UserReservationsAdapter adapter) {
    this.adapter = adapter;
  }
}
