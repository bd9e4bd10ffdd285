/*
 * Binds SelectHotelAdapter.ViewHolder's logo, name and stars fields to the views with matching ids
 * in the source, and fails if a view is missing. reset sets the same three fields to null so the
 * holder drops its view references.
 */
package com.prilenex.ilumio_hospitality.adapter;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;

public class SelectHotelAdapter$ViewHolder$$ViewInjector<T extends SelectHotelAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.imageViewLogo = finder.castView(finder.findRequiredView(source, R.id.logo, "field 'imageViewLogo'"), R.id.logo, "field 'imageViewLogo'");
        target.textViewName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'textViewName'"), R.id.name, "field 'textViewName'");
        target.starsView = finder.castView(finder.findRequiredView(source, R.id.stars, "field 'starsView'"), R.id.stars, "field 'starsView'");
    }

    public void reset(T target) {
        target.imageViewLogo = null;
        target.textViewName = null;
        target.starsView = null;
    }
}
