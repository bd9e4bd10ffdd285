/*
 * Adapts a LoginActivity to CompoundButton's checked-change callback, forwarding each toggle with
 * its button and new state to onRememberMeChanged; create is the only way to obtain an instance.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.widget.CompoundButton;

final class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
  private final LoginActivity activity;

  private LoginCheckedChangeListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(LoginActivity activity)
  {
    return new LoginCheckedChangeListener(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    this.activity.onRememberMeChanged(buttonView, isChecked);
  }
}
