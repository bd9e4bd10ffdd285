package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced tap on the no-opinion button of a rating row to the holder.
 */
class SurveyAdapter$ViewHolderRate$$ViewInjector$1 extends DebouncingOnClickListener {
  final SurveyAdapter$ViewHolderRate$$ViewInjector injector;
  final SurveyAdapter$ViewHolderRate target;

  SurveyAdapter$ViewHolderRate$$ViewInjector$1(SurveyAdapter$ViewHolderRate$$ViewInjector injector, SurveyAdapter$ViewHolderRate target) {
    super();
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onNoOpinionClicked();
  }
}
