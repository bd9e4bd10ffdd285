/*
 * Binds AirportsFragment's views. After the superclass binds its own views, it looks up the
 * required R.id.airports view and casts it into listViewAirports. reset clears that field after
 * the superclass reset.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

public class AirportsFragment$$ViewInjector<T extends AirportsFragment> extends SwipeRefreshFragment$$ViewInjector<T> {
    @Override public void inject(final Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // The quoted text names the field in the failure raised when the view is absent.
        view = finder.findRequiredView(source, R.id.airports, "field 'listViewAirports'");
        target.listViewAirports = finder.castView(view, R.id.airports, "field 'listViewAirports'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.listViewAirports = null;
    }
}
