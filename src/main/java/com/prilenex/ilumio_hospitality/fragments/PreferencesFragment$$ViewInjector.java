/*
 * Binds the seven rows of the preferences screen to the fragment's fields. It also wires the
 * clear-data button to clearAccountData through a debouncing listener that drops rapid repeat
 * taps. inject must run before onViewReady reads the rows, and each lookup fails with its quoted
 * description if the id is missing from the layout.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class PreferencesFragment$$ViewInjector<T extends PreferencesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts each view to the field's declared type. The user name, email, password and
    // phone rows must therefore be EditablePreferenceView in the layout, and the token, mac and ip
    // rows at least PreferenceView; a mismatch fails binding.
    view = finder.findRequiredView(source, R.id.user_name, "field 'preferenceViewUserName'");
    target.preferenceViewUserName = finder.castView(view, R.id.user_name, "field 'preferenceViewUserName'");
    view = finder.findRequiredView(source, R.id.email, "field 'preferenceViewEmail'");
    target.preferenceViewEmail = finder.castView(view, R.id.email, "field 'preferenceViewEmail'");
    view = finder.findRequiredView(source, R.id.password, "field 'preferenceViewPassword'");
    target.preferenceViewPassword = finder.castView(view, R.id.password, "field 'preferenceViewPassword'");
    view = finder.findRequiredView(source, R.id.phone, "field 'preferenceViewPhone'");
    target.preferenceViewPhone = finder.castView(view, R.id.phone, "field 'preferenceViewPhone'");
    view = finder.findRequiredView(source, R.id.token_expire_date, "field 'preferenceViewTokenExpireDate'");
    target.preferenceViewTokenExpireDate = finder.castView(view, R.id.token_expire_date, "field 'preferenceViewTokenExpireDate'");
    view = finder.findRequiredView(source, R.id.mac, "field 'preferenceViewMac'");
    target.preferenceViewMac = finder.castView(view, R.id.mac, "field 'preferenceViewMac'");
    view = finder.findRequiredView(source, R.id.ip, "field 'preferenceViewIp'");
    target.preferenceViewIp = finder.castView(view, R.id.ip, "field 'preferenceViewIp'");
    view = finder.findRequiredView(source, R.id.clear_data, "method 'clearAccountData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearAccountData();
      }
    });
  }

  /**
   * Nulls all seven rows but leaves the clear-data listener on its button.
   */
  @Override public void reset(T target) {
    target.preferenceViewUserName = null;
    target.preferenceViewEmail = null;
    target.preferenceViewPassword = null;
    target.preferenceViewPhone = null;
    target.preferenceViewTokenExpireDate = null;
    target.preferenceViewMac = null;
    target.preferenceViewIp = null;
  }
}
