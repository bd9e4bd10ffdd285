/*
 * Binds the new email and password fields of the email edit form by resource id, failing with the
 * quoted description when one is missing. reset sets both fields back to null.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class PreferencesEditEmailView$$ViewInjector<T extends com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditEmailView> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.editTextNewEmail = finder.castView(finder.findRequiredView(source, R.id.new_email, "field 'editTextNewEmail'"), R.id.new_email, "field 'editTextNewEmail'");
    target.editTextPassword = finder.castView(finder.findRequiredView(source, R.id.password, "field 'editTextPassword'"), R.id.password, "field 'editTextPassword'");
  }

  @Override public void reset(T target) {
    target.editTextNewEmail = null;
    target.editTextPassword = null;
  }
}
