/*
 * Binds the list swipe layout, the empty-state swipe layout and the empty-message text onto a
 * SwipeRefreshFragment. Subclass injectors call this inject first and then bind their own views.
 * reset nulls all three fields.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

/**
 * DON'T EDIT THIS FILE. IT IS GENERATED.
 */
public class SwipeRefreshFragment$$ViewInjector<T extends SwipeRefreshFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.emptySwipe, "field 'swipeEmpty'");
    target.swipeEmpty = finder.castView(view, R.id.emptySwipe, "field 'swipeEmpty'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'textViewEmpty'");
    target.textViewEmpty = finder.castView(view, R.id.emptyText, "field 'textViewEmpty'");
  }

  @Override public void reset(T target) {
    target.swipe = null;
    target.swipeEmpty = null;
    target.textViewEmpty = null;
  }
}
