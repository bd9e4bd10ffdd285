package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

/**
 * Binds only click handlers for send and cancel; no fields are held, so reset has nothing to
 * clear.
 */
public class SurveyAdapter$ViewHolderSurvey$$ViewInjector<T extends SurveyAdapter$ViewHolderSurvey> implements Injector<T> {
  @Override
  public void inject(final Finder finder, final T target, Object source) {

    View view = finder.findRequiredView(source, R.id.survey_send, "method 'onSendClicked'");
    view.setOnClickListener(new SurveyAdapter$ViewHolderSurvey$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.survey_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new SurveyAdapter$ViewHolderSurvey$$ViewInjector$2(this, target));
  }

  @Override
  public void reset(T target) {
  }
}
