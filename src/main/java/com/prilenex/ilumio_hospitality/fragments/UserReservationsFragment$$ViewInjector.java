/*
 * Binds and clears UserReservationsFragment's list view when ButterKnife injects or resets it. It
 * calls the SwipeRefreshFragment injector first, so inherited fields are handled too.
 */
package com.prilenex.ilumio_hospitality.fragments;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

public class UserReservationsFragment$$ViewInjector<T extends com.prilenex.ilumio_hospitality.fragments.UserReservationsFragment> extends com.prilenex.ilumio_hospitality.fragments.SwipeRefreshFragment$$ViewInjector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        // findRequiredView throws if the layout has no R.id.list view.
        target.listViewReservations = finder.castView(finder.findRequiredView(source, R.id.list, "field 'listViewReservations'"), R.id.list, "field 'listViewReservations'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.listViewReservations = null;
    }
}
