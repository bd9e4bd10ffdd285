package com.prilenex.ilumio_hospitality.adapter;

/**
 * Interface for click on trash button in user reservations.
 */
public interface OnTrashClickListener {

  /**
   * Called on click on trash button.
   *
   * @param position position of the clicked row
   */
  public void onTrashClick(int position);
}
