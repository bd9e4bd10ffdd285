/*
 * Binds the three views that GuestCalendarFragment declares, found by id in the source, into its
 * fields. A missing id makes findRequiredView fail, and the quoted field name goes into that
 * error. reset undoes the binding.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class GuestCalendarFragment$$ViewInjector<T extends GuestCalendarFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slider'");
    target.slider = finder.castView(view, R.id.sliding_tabs, "field 'slider'");
    view = finder.findRequiredView(source, R.id.calendar_pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.calendar_pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
  }

  /**
   * Nulls each bound field so the target keeps no reference to the old view tree, which matters
   * for a fragment that is retained across activity recreation.
   */
  @Override public void reset(T target) {
    target.slider = null;
    target.pager = null;
    target.swipe = null;
  }
}
