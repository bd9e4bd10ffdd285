/*
 * ButterKnife view binding for BaseActivity. inject looks up the toolbar and its title view as
 * optional, so either field stays null when the layout lacks that id. reset clears both fields so
 * the activity no longer holds the views.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class BaseActivity$$ViewInjector<T extends BaseActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.toolbar_title, null);
    target.textViewToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'textViewToolbarTitle'");
  }
  @Override public void reset(T target) {
    target.toolbar = null;
    target.textViewToolbarTitle = null;
  }
}
