/*
 * Binds the new first name, new surname and password fields of the data edit form by resource id,
 * and clears them in reset. Each lookup fails with the quoted description when the id is missing,
 * and each view is cast to its field's type.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class PreferencesEditDataView$$ViewInjector<T extends com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditDataView> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.editTextNewName = finder.castView(finder.findRequiredView(source, R.id.new_name, "field 'editTextNewName'"), R.id.new_name, "field 'editTextNewName'");
    target.editTextNewSurname = finder.castView(finder.findRequiredView(source, R.id.new_surname, "field 'editTextNewSurname'"), R.id.new_surname, "field 'editTextNewSurname'");
    target.editTextPassword = finder.castView(finder.findRequiredView(source, R.id.password, "field 'editTextPassword'"), R.id.password, "field 'editTextPassword'");
  }

  @Override public void reset(T target) {
    target.editTextNewName = null;
    target.editTextNewSurname = null;
    target.editTextPassword = null;
  }
}
