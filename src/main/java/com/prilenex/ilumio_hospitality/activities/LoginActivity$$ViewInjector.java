/*
 * Binds the login screen's views into a LoginActivity. Each view is looked up by resource id and
 * cast into the matching field on the target. The skip control is not stored; its clicks call
 * target.skip() through a debouncing listener. inject and reset both run the parent injector
 * first, and reset nulls each field that inject filled.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.CheckBox;
import com.prilenex.ilumio_hospitality.views.EditText;

public class LoginActivity$$ViewInjector<T extends LoginActivity> extends com.prilenex.ilumio_hospitality.activities.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // The base activity's bindings are made before this screen's own fields are set.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails at injection with the quoted field description if the layout lacks
    // this id, so every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.password, "field 'editTextPassword'");
    target.editTextPassword = finder.castView(view, R.id.password, "field 'editTextPassword'");
    view = finder.findRequiredView(source, R.id.email, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.email, "field 'editTextEmail'");
    view = finder.findRequiredView(source, R.id.first_name, "field 'editTextFirstName'");
    target.editTextFirstName = finder.castView(view, R.id.first_name, "field 'editTextFirstName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'editTextLastName'");
    target.editTextLastName = finder.castView(view, R.id.last_name, "field 'editTextLastName'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'editTextPhoneNumber'");
    target.editTextPhoneNumber = finder.castView(view, R.id.phone_number, "field 'editTextPhoneNumber'");
    view = finder.findRequiredView(source, R.id.remember_me, "field 'checkBoxRememberMe'");
    target.checkBoxRememberMe = finder.castView(view, R.id.remember_me, "field 'checkBoxRememberMe'");
    view = finder.findRequiredView(source, R.id.login, "field 'buttonLogin'");
    target.buttonLogin = finder.castView(view, R.id.login, "field 'buttonLogin'");
    // The skip view is only looked up to attach a click handler, so no field holds it and reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.skip, "method 'skip'");
    // The debouncing listener drops a tap that arrives before the previous tap is handled, so fast
    // double taps call skip only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.skip();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Only the field references are cleared; the click listener stays on the skip view itself.
    target.editTextPassword = null;
    target.editTextEmail = null;
    target.editTextFirstName = null;
    target.editTextLastName = null;
    target.editTextPhoneNumber = null;
    target.checkBoxRememberMe = null;
    target.buttonLogin = null;
  }
}
