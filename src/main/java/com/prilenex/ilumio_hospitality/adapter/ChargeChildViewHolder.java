package com.prilenex.ilumio_hospitality.adapter;

import android.widget.TextView;

/**
 * Single charge item elements holder with its state.
 */
public class ChargeChildViewHolder {

  /**
   * Owning adapter. Date fields may be hidden when an item has no creation date.
   */
  final ChargeItemsAdapter adapter;
  TextView monthView;
  TextView dayView;
  TextView yearView;
  TextView nameView;
  TextView priceView;

  /**
   * The only available constructor.
   *
   * @param adapter owning charge items adapter
   */
  public ChargeChildViewHolder(ChargeItemsAdapter adapter) {
    this.adapter = adapter;
  }
}
