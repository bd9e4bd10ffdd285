/*
 * Extends the base binding. inject binds the toolbar views first, then requires the swipe layout
 * and fails if the layout lacks it; reset clears it after the base fields.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

public class InfoPageActivity$$ViewInjector<T extends InfoPageActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeView'");
    target.swipeView = finder.castView(view, R.id.swipe, "field 'swipeView'");
  }
  @Override public void reset(T target) {
    super.reset(target);

    target.swipeView = null;
  }
}
