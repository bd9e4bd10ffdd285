/*
 * Stateless shared click listener that closes whichever dialog it is attached to by forwarding to
 * VodDetailsFragment.dismissDialog; the watch confirmation uses it for Cancel.
 */
package com.prilenex.ilumio_hospitality.fragments.vod;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

  private static final DismissDialogListener INSTANCE = new DismissDialogListener();

  private DismissDialogListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    VodDetailsFragment.dismissDialog(dialog, which);
  }
}
