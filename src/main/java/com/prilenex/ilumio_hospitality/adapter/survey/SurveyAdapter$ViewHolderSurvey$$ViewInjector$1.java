package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced tap on the send button to the survey row holder.
 */
class SurveyAdapter$ViewHolderSurvey$$ViewInjector$1 extends DebouncingOnClickListener {
  final SurveyAdapter$ViewHolderSurvey$$ViewInjector injector;
  final SurveyAdapter$ViewHolderSurvey target;

  SurveyAdapter$ViewHolderSurvey$$ViewInjector$1(SurveyAdapter$ViewHolderSurvey$$ViewInjector injector, SurveyAdapter$ViewHolderSurvey target) {
    super();
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onSendClicked();
  }
}
