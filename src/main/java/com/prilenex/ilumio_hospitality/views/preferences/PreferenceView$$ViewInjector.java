/*
 * Binds the name and value text views of a PreferenceView by resource id, and reset sets both
 * fields back to null. Each lookup fails with the quoted field description when the id is missing
 * from source.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class PreferenceView$$ViewInjector<T extends com.prilenex.ilumio_hospitality.views.preferences.PreferenceView> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.textViewName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'textViewName'"), R.id.name, "field 'textViewName'");
    target.textViewValue = finder.castView(finder.findRequiredView(source, R.id.value, "field 'textViewValue'"), R.id.value, "field 'textViewValue'");
  }

  @Override public void reset(T target) {
    target.textViewName = null;
    target.textViewValue = null;
  }
}
