package com.prilenex.ilumio_hospitality.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Charge items groups views holder with its state.
 */
public class ChargeGroupViewHolder {

  /**
   * Owning adapter. expandView shows the collapse or expand icon matching the group state.
   */
  final ChargeItemsAdapter adapter;
  ImageView iconView;
  ImageView expandView;
  TextView titleView;

  /**
   * The only available constructor.
   *
   * @param adapter owning charge items adapter
   */
  public ChargeGroupViewHolder(ChargeItemsAdapter adapter) {
    this.adapter = adapter;
  }
}
