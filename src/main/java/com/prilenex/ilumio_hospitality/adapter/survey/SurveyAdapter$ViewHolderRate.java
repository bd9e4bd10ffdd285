package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionAnswerType;
import com.prilenex.ilumio_hospitality.model.survey.Question;
import com.prilenex.ilumio_hospitality.views.RatingBar;

/**
 * Holder for a rating row; it writes answers straight into the Question it currently points at.
 */
class SurveyAdapter$ViewHolderRate extends SurveyAdapter$BaseViewHolder {
        @InjectView(R.id.survey_question_rating_bar)
        RatingBar surveyRatingBar;
        final SurveyAdapter adapter;
        private Question question;

        SurveyAdapter$ViewHolderRate(SurveyAdapter adapter, int position, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
            // The position is read only here; after recycling, setQuestion must retarget the
            // holder or answers land on the old question.
            question = (Question) adapter.fragment.getQuestions().get(position);
            surveyRatingBar.setOnRatingChangeListener(new SurveyAdapter$ViewHolderRate$1(this, adapter));
        }

        void setQuestion(Question question) {
            this.question = question;
        }

        @OnClick(R.id.survey_no_opinion)
        void onNoOpinionClicked() {
            setNoOpinionSelected(true);
            // Clears the bar after no opinion was stored; the false argument turns off animation.
            setRating(0, false);
        }

        void applyAnswer(QuestionAnswerType questionAnswerType, int rating) {
            question.setCurrentRating(rating);
            question.setQuestionAnswerType(questionAnswerType);
        }

        void setMaxRating(int maxRating) {
            surveyRatingBar.setMax(maxRating);
        }

        void setRating(int rating, boolean animate) {
            surveyRatingBar.applyRating(rating, animate);
        }

        void setNoOpinionSelected(boolean selected) {
            noOpinion.setSelected(selected);
            // Deselecting stores nothing, so the caller must record the replacing answer itself.
            if (selected) {
                applyAnswer(QuestionAnswerType.NO_OPINION, 0);
            }
        }
    }
