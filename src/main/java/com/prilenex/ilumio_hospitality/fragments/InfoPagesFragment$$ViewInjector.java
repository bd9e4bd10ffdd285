/*
 * Extends the swipe-refresh injector: inject binds the parent class's views first, then this
 * fragment's page list, flipper and web view. reset clears the parent's fields before its own
 * three.
 */
package com.prilenex.ilumio_hospitality.fragments;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

public class InfoPagesFragment$$ViewInjector<T extends InfoPagesFragment> extends SwipeRefreshFragment$$ViewInjector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // Calling super first fills the inherited swipe fields that InfoPagesFragment uses alongside
    // these.
    super.inject(finder, target, source);

    target.recyclerViewPages = finder.castView(finder.findRequiredView(source, R.id.pages, "field 'recyclerViewPages'"), R.id.pages, "field 'recyclerViewPages'");
    target.flipperView = finder.castView(finder.findRequiredView(source, R.id.flipper, "field 'flipperView'"), R.id.flipper, "field 'flipperView'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.web, "field 'webView'"), R.id.web, "field 'webView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.recyclerViewPages = null;
    target.flipperView = null;
    target.webView = null;
  }
}
