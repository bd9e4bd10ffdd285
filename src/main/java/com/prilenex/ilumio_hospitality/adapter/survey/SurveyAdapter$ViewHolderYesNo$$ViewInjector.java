package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.Button;

/**
 * Adds the yes and no buttons, each both stored and given a click handler, on top of the shared
 * title and no-opinion bindings.
 */
public class SurveyAdapter$ViewHolderYesNo$$ViewInjector<T extends SurveyAdapter$ViewHolderYesNo>
    extends SurveyAdapter$BaseViewHolder$$ViewInjector<T> {
  @Override
  public void inject(final Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view = finder.findRequiredView(source, R.id.survey_yes, "field 'yes' and method 'onYesClicked'");
    target.yes = (Button) finder.castView(view, R.id.survey_yes, "field 'yes'");
    view.setOnClickListener(new SurveyAdapter$ViewHolderYesNo$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.survey_no, "field 'no' and method 'onNoClicked'");
    target.no = (Button) finder.castView(view, R.id.survey_no, "field 'no'");
    view.setOnClickListener(new SurveyAdapter$ViewHolderYesNo$$ViewInjector$2(this, target));
    // No-opinion already has its field from the base injector, so only its click handler is
    // attached here.
    view = finder.findRequiredView(source, R.id.survey_no_opinion, "method 'onNoOpinionClicked'");
    view.setOnClickListener(new SurveyAdapter$ViewHolderYesNo$$ViewInjector$3(this, target));
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    target.yes = null;
    target.no = null;
  }
}
