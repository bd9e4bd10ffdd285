/*
 * Binds the old, new and repeated password fields of the password form by resource id, and clears
 * them in reset. The field named editTextPassword holds the old_password view, which the form
 * passes to the shared current password check. A missing id fails with the quoted description.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class PreferencesEditPasswordView$$ViewInjector<T extends com.prilenex.ilumio_hospitality.views.preferences.PreferencesEditPasswordView> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.editTextPassword = finder.castView(finder.findRequiredView(source, R.id.old_password, "field 'editTextPassword'"), R.id.old_password, "field 'editTextPassword'");
    target.editTextNewPassword = finder.castView(finder.findRequiredView(source, R.id.new_password, "field 'editTextNewPassword'"), R.id.new_password, "field 'editTextNewPassword'");
    target.editTextRepeatPassword = finder.castView(finder.findRequiredView(source, R.id.repeat_password, "field 'editTextRepeatPassword'"), R.id.repeat_password, "field 'editTextRepeatPassword'");
  }

  @Override public void reset(T target) {
    target.editTextPassword = null;
    target.editTextNewPassword = null;
    target.editTextRepeatPassword = null;
  }
}
