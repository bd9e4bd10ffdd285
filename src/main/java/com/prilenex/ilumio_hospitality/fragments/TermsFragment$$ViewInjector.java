/*
 * Binds the web view and the close button of the terms layout onto a TermsFragment. Both views are
 * required, so a layout missing either id fails during injection. reset nulls both fields.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

/**
 * DON'T EDIT THIS FILE. IT IS GENERATED.
 */
public class TermsFragment$$ViewInjector<T extends TermsFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.terms, "field 'webView'");
    target.webView = finder.castView(view, R.id.terms, "field 'webView'");
    view = finder.findRequiredView(source, R.id.close, "field 'buttonClose'");
    target.buttonClose = finder.castView(view, R.id.close, "field 'buttonClose'");
  }

  @Override public void reset(T target) {
    target.webView = null;
    target.buttonClose = null;
  }
}
