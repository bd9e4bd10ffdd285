/*
 * Binds the hotel list and the pair button of the hotel-selection layout onto the fragment's
 * fields, after the parent injector has bound the swipe and empty views. A click on the pair
 * button goes through a debouncing listener to the fragment's pair method. reset clears the same
 * two fields after the parent clears its own.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

/**
 * DON'T EDIT THIS FILE. IT IS GENERATED.
 */
public class SelectHotelFragment$$ViewInjector<T extends SelectHotelFragment> extends SwipeRefreshFragment$$ViewInjector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.hotels, "field 'recyclerViewHotels'");
    target.recyclerViewHotels = finder.castView(view, R.id.hotels, "field 'recyclerViewHotels'");
    // Both the field and the click handler hang off this one view, so a layout without R.id.pair
    // fails here rather than leaving the handler unbound.
    view = finder.findRequiredView(source, R.id.pair, "field 'buttonPair' and method 'pair'");
    target.buttonPair = finder.castView(view, R.id.pair, "field 'buttonPair'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pair();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.recyclerViewHotels = null;
    target.buttonPair = null;
  }
}
