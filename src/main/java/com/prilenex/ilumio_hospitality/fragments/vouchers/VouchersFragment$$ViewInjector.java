/*
 * Extends the swipe-refresh injector so its views are bound first, then binds the vouchers
 * RecyclerView by id; reset clears them in the same layered order.
 */
package com.prilenex.ilumio_hospitality.fragments.vouchers;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.SwipeRefreshFragment$$ViewInjector;

public class VouchersFragment$$ViewInjector<T extends VouchersFragment> extends SwipeRefreshFragment$$ViewInjector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    // super runs first so the parent's fields are set before this subclass's own.
    super.inject(finder, target, source);
    target.recyclerViewVouchers = finder.castView(finder.findRequiredView(source, R.id.vouchers, "field 'recyclerViewVouchers'"), R.id.vouchers, "field 'recyclerViewVouchers'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.recyclerViewVouchers = null;
  }
}
