/*
 * Extends the PreferenceView binding with the edit icon and the separator, and makes a click
 * anywhere on the preference call edit(). The parent inject runs first, so the name and value
 * fields are set before these two. reset likewise clears the parent's fields before its own.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class EditablePreferenceView$$ViewInjector<T extends com.prilenex.ilumio_hospitality.views.preferences.EditablePreferenceView> extends PreferenceView$$ViewInjector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    target.imageViewEdit = finder.castView(finder.findRequiredView(source, R.id.edit, "field 'imageViewEdit'"), R.id.edit, "field 'imageViewEdit'");
    // The separator is kept as a plain View, so no cast is needed.
    target.separator = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    // the click listener is set on the whole preference view
    target.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.edit();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.imageViewEdit = null;
    target.separator = null;
  }
}
