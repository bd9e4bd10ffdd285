package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced tap on the no button to the yes/no holder.
 */
class SurveyAdapter$ViewHolderYesNo$$ViewInjector$2 extends DebouncingOnClickListener {
  final SurveyAdapter$ViewHolderYesNo$$ViewInjector injector;
  final SurveyAdapter$ViewHolderYesNo target;

  SurveyAdapter$ViewHolderYesNo$$ViewInjector$2(SurveyAdapter$ViewHolderYesNo$$ViewInjector injector, SurveyAdapter$ViewHolderYesNo target) {
    super();
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onNoClicked();
  }
}
