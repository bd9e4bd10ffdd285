/*
 * Binds the pairing screen's code field and pair button to a PairDeviceActivity, and routes clicks
 * on the pair and QR scan buttons to its pair and scan methods, after the base binding has run.
 * reset clears the two fields.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class PairDeviceActivity$$ViewInjector<T extends PairDeviceActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.authenticate_code, "field 'editTextCode'");
    target.editTextCode = finder.castView(view, R.id.authenticate_code, "field 'editTextCode'");
    view = finder.findRequiredView(source, R.id.authenticate_pair, "field 'buttonPair' and method 'pair'");
    target.buttonPair = finder.castView(view, R.id.authenticate_pair, "field 'buttonPair'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap starts pair only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pair();
        }
      });
    // The scan button is bound only for clicks and has no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.authenticate_qrcode, "method 'scan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.scan();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.editTextCode = null;
    target.buttonPair = null;
  }
}
