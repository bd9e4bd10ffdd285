package com.prilenex.ilumio_hospitality.adapter.survey;

import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionAnswerType;
import com.prilenex.ilumio_hospitality.views.RatingChangeListener;

/**
 * Any rating the user picks clears no opinion and stores the new rating as a RATE answer on the
 * holder's current question.
 */
class SurveyAdapter$ViewHolderRate$1 implements RatingChangeListener {
     final SurveyAdapter$ViewHolderRate holder;
     final SurveyAdapter adapter;

     SurveyAdapter$ViewHolderRate$1(SurveyAdapter$ViewHolderRate holder, SurveyAdapter adapter) {
          this.holder = holder;
          this.adapter = adapter;
     }

     @Override
     public void onRatingChanged(int rating) {
          holder.setNoOpinionSelected(false);
          holder.applyAnswer(QuestionAnswerType.RATE, rating);
     }
}
