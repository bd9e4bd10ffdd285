/*
 * Binds VodDetailsFragment's layout views into its fields and wires the watch button, then clears
 * those fields again on reset. inject must run against the inflated layout before the fragment
 * touches the fields, and after reset the fields are null again, so any later use of them fails.
 */
package com.prilenex.ilumio_hospitality.fragments.vod;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class VodDetailsFragment$$ViewInjector<T extends VodDetailsFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)  {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted text only names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.cover, "field 'imageViewCover'");
    target.imageViewCover = finder.castView(view, R.id.cover, "field 'imageViewCover'");
    view = finder.findRequiredView(source, R.id.title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.details, "field 'textViewDetails'");
    target.textViewDetails = finder.castView(view, R.id.details, "field 'textViewDetails'");
    view = finder.findRequiredView(source, R.id.description, "field 'textViewDescription'");
    target.textViewDescription = finder.castView(view, R.id.description, "field 'textViewDescription'");
    view = finder.findRequiredView(source, R.id.watch, "field 'containerViewWatch' and method 'watch'");
    target.containerViewWatch = finder.castView(view, R.id.watch, "field 'containerViewWatch'");
    // The debouncing listener drops near-simultaneous repeat taps, so a quick burst of clicks
    // reaches watch() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v)  {
        target.watch();
      }
    });
  }

  @Override public void reset(T target)  {
    target.imageViewCover = null;
    target.textViewTitle = null;
    target.textViewDetails = null;
    target.textViewDescription = null;
    target.containerViewWatch = null;
  }

}
