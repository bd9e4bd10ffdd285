package com.prilenex.ilumio_hospitality.adapter;

/**
 * Interface for click on archive button.
 */
public interface OnArchiveClickListener {

  /**
   * Called on click on archive button.
   */
  public void onArchiveClick();
}
