/*
 * Binds the editor fragment's container and swipe views from the layout, and wires the don't-save
 * and save buttons to the fragment's back() and save() methods. Each button uses a debouncing
 * listener that drops rapid repeat taps. inject has to run before those fields are read, and each
 * lookup fails with its quoted description if the id is absent.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class PreferencesEditFragment$$ViewInjector<T extends PreferencesEditFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'layoutContainer'");
    target.layoutContainer = finder.castView(view, R.id.container, "field 'layoutContainer'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.dont_save, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Clears only the two view fields; the click listeners stay attached to the button views.
   */
  @Override public void reset(T target) {
    target.layoutContainer = null;
    target.swipe = null;
  }
}
