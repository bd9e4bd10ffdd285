/*
 * Binds the new phone and password fields of the phone form by resource id, failing with the
 * quoted description when one is missing. reset nulls both fields.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class PreferencesEditPhoneView$$ViewInjector<T extends com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditPhoneView> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.editTextNewPhone = finder.castView(finder.findRequiredView(source, R.id.new_phone, "field 'editTextNewPhone'"), R.id.new_phone, "field 'editTextNewPhone'");
    target.editTextPassword = finder.castView(finder.findRequiredView(source, R.id.password, "field 'editTextPassword'"), R.id.password, "field 'editTextPassword'");
  }

  @Override public void reset(T target) {
    target.editTextNewPhone = null;
    target.editTextPassword = null;
  }
}
