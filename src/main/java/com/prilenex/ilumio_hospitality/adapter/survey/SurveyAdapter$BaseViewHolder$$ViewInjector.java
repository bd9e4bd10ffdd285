/*
 * Binds the question title and no-opinion views of a survey row into a BaseViewHolder, and nulls
 * them on reset. The rating and yes/no injectors call inject and reset here first, so these two
 * fields are set before their own.
 */
package com.prilenex.ilumio_hospitality.adapter.survey;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.prilenex.ilumio_hospitality.R;

public class SurveyAdapter$BaseViewHolder$$ViewInjector<T extends SurveyAdapter.BaseViewHolder> implements Injector<T> {
  @Override
  public void inject(final Finder finder, T target, Object source) {
    target.surveyQuestionTitle = finder.castView(finder.findRequiredView(source, R.id.survey_question_title, "field 'surveyQuestionTitle'"), R.id.survey_question_title, "field 'surveyQuestionTitle'");
    target.noOpinion = finder.castView(finder.findRequiredView(source, R.id.survey_no_opinion, "field 'noOpinion'"), R.id.survey_no_opinion, "field 'noOpinion'");
  }

  @Override
  public void reset(T target) {
    target.surveyQuestionTitle = null;
    target.noOpinion = null;
  }
}
