/*
 * Extends the swipe-refresh fragment's binding with the VOD RecyclerView. inject and reset call
 * the parent first, so the inherited views are bound and cleared too; a missing vodList id makes
 * findRequiredView fail.
 */
package com.prilenex.ilumio_hospitality.fragments.vod;

import android.view.View;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.SwipeRefreshFragment$$ViewInjector;

public class VodListFragment$$ViewInjector<T extends VodListFragment> extends SwipeRefreshFragment$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)  {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.vodList, "field 'recyclerViewVodList'");
    target.recyclerViewVodList = finder.castView(view, R.id.vodList, "field 'recyclerViewVodList'");
  }

  @Override public void reset(T target)  {
    super.reset(target);
    target.recyclerViewVodList = null;
  }

}
