/*
 * Binds ActionButton's view field: inject looks up the required child with id image in the source
 * and stores it as imageViewAction, and reset clears that reference again.
 */
package com.prilenex.ilumio_hospitality.views.actions;

import android.view.View;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;

public class ActionButton$$ViewInjector<T extends ActionButton> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder,T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'imageViewAction'");
        target.imageViewAction= finder.castView(view, R.id.image, "field 'imageViewAction'");
    }

    @Override
    public void reset(T target) {
        target.imageViewAction = null;
    }
}
