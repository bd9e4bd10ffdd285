/*
 * Binds WebFragment's webView to R.id.web when ButterKnife injects the view, and nulls it on
 * reset. A layout without R.id.web makes findRequiredView throw.
 */
package com.prilenex.ilumio_hospitality.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class WebFragment$$ViewInjector<T extends com.prilenex.ilumio_hospitality.fragments.WebFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.webView = finder.castView(finder.findRequiredView(source, R.id.web, "field 'webView'"), R.id.web, "field 'webView'");
    }

    @Override
    public void reset(T target) {
        target.webView = null;
    }
}
