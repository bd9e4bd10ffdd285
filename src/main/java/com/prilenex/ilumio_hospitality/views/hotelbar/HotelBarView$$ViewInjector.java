/*
 * Binds the three child views of a HotelBarView to its fields, and clears them again. inject looks
 * up each view by resource id in source. reset nulls the same three fields, so the target keeps no
 * view references afterward.
 */
package com.prilenex.ilumio_hospitality.views.hotelbar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class HotelBarView$$ViewInjector<T extends com.prilenex.ilumio_hospitality.views.hotelbar.HotelBarView> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // then casts the found view to the field's declared type.
    target.imageViewBackground = finder.castView(finder.findRequiredView(source, R.id.background, "field 'imageViewBackground'"), R.id.background, "field 'imageViewBackground'");
    target.textViewTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'textViewTitle'"), R.id.title, "field 'textViewTitle'");
    target.textViewDescription = finder.castView(finder.findRequiredView(source, R.id.description, "field 'textViewDescription'"), R.id.description, "field 'textViewDescription'");
  }

  @Override public void reset(T target) {
    target.imageViewBackground = null;
    target.textViewTitle = null;
    target.textViewDescription = null;
  }
}
