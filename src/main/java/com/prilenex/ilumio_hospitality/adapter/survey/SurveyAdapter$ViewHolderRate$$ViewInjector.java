/*
 * Extends the base binding for a rating row. After the title and no-opinion fields are set, it
 * binds the rating bar and sends no-opinion clicks to the holder's onNoOpinionClicked through a
 * debouncing listener. Reset clears the base fields first, then the rating bar.
 */
package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.prilenex.ilumio_hospitality.R;

public class SurveyAdapter$ViewHolderRate$$ViewInjector<T extends SurveyAdapter.ViewHolderRate>
    extends SurveyAdapter$BaseViewHolder$$ViewInjector<T> {
  @Override
  public void inject(final Finder finder, T target, Object source) {
    // Super runs first, so noOpinion and surveyQuestionTitle are already bound by the time any
    // click can reach the holder.
    super.inject(finder, target, source);

    target.surveyRatingBar = finder.castView(finder.findRequiredView(source, R.id.survey_question_rating_bar, "field 'surveyRatingBar'"), R.id.survey_question_rating_bar, "field 'surveyRatingBar'");
    View view = finder.findRequiredView(source, R.id.survey_no_opinion, "method 'onNoOpinionClicked'");
    view.setOnClickListener(new NoOpinionClickListener(this, target));
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    target.surveyRatingBar = null;
  }

  static class NoOpinionClickListener extends DebouncingOnClickListener {
    final SurveyAdapter$ViewHolderRate$$ViewInjector injector;
    final SurveyAdapter.ViewHolderRate target;

    NoOpinionClickListener(SurveyAdapter$ViewHolderRate$$ViewInjector injector, SurveyAdapter.ViewHolderRate target) {
      super();
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onNoOpinionClicked();
    }
  }
}
