/*
 * RxJava one-argument action that casts each emitted value to Boolean and passes it to
 * LoginActivity.setRememberMeVisible.
 */
package com.prilenex.ilumio_hospitality.activities;

final class RememberMeVisibilityAction implements rx.functions.Action1
{
  private final LoginActivity activity;

  private RememberMeVisibilityAction(LoginActivity activity)
  {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(LoginActivity activity)
  {
    return new RememberMeVisibilityAction(activity);
  }

  @Override
  public void call(Object value)
  {
    this.activity.setRememberMeVisible((Boolean)value);
  }
}
