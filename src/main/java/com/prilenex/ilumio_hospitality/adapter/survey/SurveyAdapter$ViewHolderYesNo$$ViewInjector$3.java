package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced tap on the no-opinion button of a yes/no row to the holder.
 */
class SurveyAdapter$ViewHolderYesNo$$ViewInjector$3 extends DebouncingOnClickListener {
  final SurveyAdapter$ViewHolderYesNo$$ViewInjector injector;
  final SurveyAdapter$ViewHolderYesNo target;

  SurveyAdapter$ViewHolderYesNo$$ViewInjector$3(SurveyAdapter$ViewHolderYesNo$$ViewInjector injector, SurveyAdapter$ViewHolderYesNo target) {
    super();
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onNoOpinionClicked();
  }
}
