/*
 * A single shared RxJava two-argument function that casts both inputs to OnTextChangeEvent and
 * returns what LoginActivity.hasAnyText gives for them.
 */
package com.prilenex.ilumio_hospitality.activities;

final class LoginPairFunction implements rx.functions.Func2
{
  private static final LoginPairFunction INSTANCE = new LoginPairFunction();

  private LoginPairFunction()
  {
  }

  public static rx.functions.Func2 getInstance()
  {
    return INSTANCE;
  }

  @Override
  public Object call(Object first, Object second)
  {
    // Throws ClassCastException if either input is not an OnTextChangeEvent.
    return LoginActivity.hasAnyText((rx.android.widget.OnTextChangeEvent)first, (rx.android.widget.OnTextChangeEvent)second);
  }
}
