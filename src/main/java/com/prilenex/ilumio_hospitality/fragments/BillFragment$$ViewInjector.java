/*
 * Binds BillFragment's views after the superclass binds its own: the sum text, the sum container,
 * the expandable item list and the bill container. reset nulls the same four fields after the
 * superclass reset.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

public class BillFragment$$ViewInjector<T extends BillFragment> extends SwipeRefreshFragment$$ViewInjector<T> {
    @Override public void inject(final Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // Each lookup is required; the quoted text names the field in the failure message if the
        // id is missing from the layout.
        view = finder.findRequiredView(source, R.id.sum, "field 'textViewSum'");
        target.textViewSum = finder.castView(view, R.id.sum, "field 'textViewSum'");
        view = finder.findRequiredView(source, R.id.sum_layout, "field 'containerSum'");
        target.containerSum = finder.castView(view, R.id.sum_layout, "field 'containerSum'");
        view = finder.findRequiredView(source, R.id.list, "field 'listViewItems'");
        target.listViewItems = finder.castView(view, R.id.list, "field 'listViewItems'");
        view = finder.findRequiredView(source, R.id.bill, "field 'containerBill'");
        target.containerBill = finder.castView(view, R.id.bill, "field 'containerBill'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        // Nulling these fields stops the fragment from keeping views from the old layout once
        // reset runs.
        target.textViewSum = null;
        target.containerSum = null;
        target.listViewItems = null;
        target.containerBill = null;
    }
}
