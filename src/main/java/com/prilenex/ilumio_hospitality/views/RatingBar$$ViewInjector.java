/*
 * Binds the RatingBar's star container to the inflated child with id layout, failing if it is
 * absent, and clears the reference on reset.
 */
package com.prilenex.ilumio_hospitality.views;

import android.view.View;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;

public class RatingBar$$ViewInjector<T extends RatingBar> implements ButterKnife.Injector<T> {

	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
		target.layout = finder.castView(view, R.id.layout, "field 'layout'");
	}

	@Override public void reset(T target) {
		target.layout = null;
	}

}
