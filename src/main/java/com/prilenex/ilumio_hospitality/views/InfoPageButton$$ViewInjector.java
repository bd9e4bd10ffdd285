/*
 * Binds the InfoPageButton text field to its inflated child view and clears that binding again on
 * reset.
 */
package com.prilenex.ilumio_hospitality.views;

import android.view.View;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;

public class InfoPageButton$$ViewInjector<T extends InfoPageButton> implements ButterKnife.Injector<T> {

	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Fails, naming the quoted field, when this id is absent from the inflated layout.
		view = finder.findRequiredView(source, R.id.infoPageTextView, "field 'textView'");
		target.textView = finder.castView(view, R.id.infoPageTextView, "field 'textView'");
	}

	@Override public void reset(T target) {
		target.textView = null;
	}

}
