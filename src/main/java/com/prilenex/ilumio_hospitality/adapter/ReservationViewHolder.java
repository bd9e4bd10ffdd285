/*
 * Holds the views of one reservation row: the sliding content, the trash overlay and button, the
 * slider icon, date, time and name texts, and the background.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * User reservation view holder with its state.
 */
class ReservationViewHolder {

  final UserReservationsAdapter adapter;
  LinearLayout contentLayout;
  FrameLayout trashLayout;
  ImageView trashButton;
  ImageView slider;
  TextView dateView;
  TextView timeView;
  TextView nameView;
  LinearLayout backgroundLayout;

  ReservationViewHolder(UserReservationsAdapter adapter) {
    this.adapter = adapter;
  }
}
