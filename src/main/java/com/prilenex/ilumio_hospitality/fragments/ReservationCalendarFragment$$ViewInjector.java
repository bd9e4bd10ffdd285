/*
 * Binds the three view fields of a ReservationCalendarFragment by resource id and clears them
 * again, following the Butter Knife injector contract.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;

public class ReservationCalendarFragment$$ViewInjector<T extends com.prilenex.ilumio_hospitality.fragments.ReservationCalendarFragment> implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up as required, which fails with the quoted field description if the id
     * is absent from the source, then cast to the field's declared type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
        target.mSlidingTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
        view = finder.findRequiredView(source, R.id.calendar_pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.calendar_pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.swipe, "field 'swipeView'");
        target.swipeView = finder.castView(view, R.id.swipe, "field 'swipeView'");
    }

    /**
     * Nulls the same three fields that inject sets.
     */
    @Override public void reset(final T target) {
        target.mSlidingTabLayout = null;
        target.pager = null;
        target.swipeView = null;
    }
}
