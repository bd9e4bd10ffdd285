/*
 * Binds the actionsLayout field of a MessageFragment to the required view with id actions_layout
 * through ButterKnife's Finder, and sets that field back to null on reset.
 */
package com.prilenex.ilumio_hospitality.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.actions.ActionsLayout;

public class MessageFragment$$ViewInjector<T extends MessageFragment> implements Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {
        target.actionsLayout = finder.castView(finder.findRequiredView(source, R.id.actions_layout, "field 'actionsLayout'"), R.id.actions_layout, "field 'actionsLayout'");
    }

    @Override
    public void reset(T target) {
        target.actionsLayout = null;
    }
}
