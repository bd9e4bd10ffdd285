/*
 * Connects InfoPagesAdapter.ViewHolder's logo and title fields to the views with matching ids
 * found in the source, and clears both fields again in reset. The description string names the
 * field in the error raised when a required view is missing.
 */
package com.prilenex.ilumio_hospitality.adapter.infopage;

import android.view.View;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;

public class InfoPagesAdapter$ViewHolder$$ViewInjector<T extends InfoPagesAdapter.ViewHolder>  implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.logo, "field 'imageViewLogo'");
        target.imageViewLogo = finder.castView(view, R.id.logo, "field 'imageViewLogo'");
        view = finder.findRequiredView(source, R.id.title, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, R.id.title, "field 'textViewTitle'");
    }

    @Override
    public void reset(T target) {
        // Dropping the references lets the old views be released.
        target.imageViewLogo = null;
        target.textViewTitle = null;
    }
}
