/*
 * Binds the four drawer views of a MainActivity to its fields after the base binding has run, and
 * sets them back to null on reset.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;

public class MainActivity$$ViewInjector<T extends MainActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with this description when the layout has no view with the id, so a
    // missing drawer view is reported at binding time rather than on first use.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.list, "field 'listViewDrawerList'");
    target.listViewDrawerList = finder.castView(view, R.id.list, "field 'listViewDrawerList'");
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'containerDrawer'");
    target.containerDrawer = finder.castView(view, R.id.left_drawer, "field 'containerDrawer'");
    view = finder.findRequiredView(source, R.id.profile, "field 'profileView'");
    target.profileView = finder.castView(view, R.id.profile, "field 'profileView'");
  }

  /**
   * Clearing the fields means the activity keeps no references to the views once it is unbound.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.drawer = null;
    target.listViewDrawerList = null;
    target.containerDrawer = null;
    target.profileView = null;
  }
}
