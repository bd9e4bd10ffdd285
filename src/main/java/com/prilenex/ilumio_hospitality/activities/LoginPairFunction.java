package com.prilenex.ilumio_hospitality.activities;

/**
 * A single stateless instance is shared; a call passes both arguments to LoginActivity.hasAnyText.
 */
final class LoginPairFunction implements f.c.d_2
{
  private static final LoginPairFunction INSTANCE = new LoginPairFunction();

  private LoginPairFunction()
  {
  }

  public static f.c.d_2 getInstance()
  {
    return INSTANCE;
  }

  @Override
  public Object a(Object first, Object second)
  {
    // The casts fail if either argument is of another type.
    return LoginActivity.hasAnyText((f.a.d.d_2)first, (f.a.d.d_2)second);
  }
}
