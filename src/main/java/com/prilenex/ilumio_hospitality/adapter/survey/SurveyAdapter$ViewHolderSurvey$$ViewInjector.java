/*
 * Wires the send and cancel buttons of the survey's final row to the holder's onSendClicked and
 * onCancelClicked. That holder has no view fields, so this injector implements Injector directly
 * instead of extending the base injector. For the same reason, reset has nothing to clear.
 */
package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class SurveyAdapter$ViewHolderSurvey$$ViewInjector<T extends SurveyAdapter.ViewHolderSurvey> implements Injector<T> {
  @Override
  public void inject(final Finder finder, final T target, Object source) {

    // ButterKnife's findRequiredView throws with this description in its message when the view is
    // absent, so a layout without the button fails at bind time rather than on click.
    View view = finder.findRequiredView(source, R.id.survey_send, "method 'onSendClicked'");
    view.setOnClickListener(new SendClickListener(this, target));
    // The same local is reused for the cancel button, and each button gets its own listener
    // instance holding the target.
    view = finder.findRequiredView(source, R.id.survey_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new CancelClickListener(this, target));
  }

  @Override
  public void reset(T target) {
  }

  static class SendClickListener extends DebouncingOnClickListener {
    final SurveyAdapter$ViewHolderSurvey$$ViewInjector injector;
    final SurveyAdapter.ViewHolderSurvey target;

    SendClickListener(SurveyAdapter$ViewHolderSurvey$$ViewInjector injector, SurveyAdapter.ViewHolderSurvey target) {
      super();
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onSendClicked();
    }
  }

  static class CancelClickListener extends DebouncingOnClickListener {
    final SurveyAdapter$ViewHolderSurvey$$ViewInjector injector;
    final SurveyAdapter.ViewHolderSurvey target;

    CancelClickListener(SurveyAdapter$ViewHolderSurvey$$ViewInjector injector, SurveyAdapter.ViewHolderSurvey target) {
      super();
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onCancelClicked();
    }
  }
}
