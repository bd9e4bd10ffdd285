/*
 * Binds the pager, indicator, empty text, flipper and web view of HotelBarFragment to their ids,
 * after the parent injector has bound the fields SwipeRefreshFragment declares. Each lookup is
 * required, so a layout missing one of these ids fails with the quoted field name. reset first
 * lets the parent clear its fields, then nulls these five so the retained fragment holds no views
 * from a destroyed layout.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

public class HotelBarFragment$$ViewInjector<T extends HotelBarFragment> extends SwipeRefreshFragment$$ViewInjector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // The parent's binding runs first, so the inherited swipe views are set before this fragment's
    // own views are bound.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'textViewEmpty'");
    target.textViewEmpty = finder.castView(view, R.id.emptyText, "field 'textViewEmpty'");
    view = finder.findRequiredView(source, R.id.flipper, "field 'flipperView'");
    target.flipperView = finder.castView(view, R.id.flipper, "field 'flipperView'");
    view = finder.findRequiredView(source, R.id.web, "field 'webView'");
    target.webView = finder.castView(view, R.id.web, "field 'webView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.viewPager = null;
    target.indicator = null;
    target.textViewEmpty = null;
    target.flipperView = null;
    target.webView = null;
  }
}
