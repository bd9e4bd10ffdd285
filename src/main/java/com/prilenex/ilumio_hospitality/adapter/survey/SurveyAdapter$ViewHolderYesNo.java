package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionAnswerType;
import com.prilenex.ilumio_hospitality.model.survey.Question;
import com.prilenex.ilumio_hospitality.views.Button;

/**
 * Holder for a yes/no row; each button sets the answer on the Question it currently points at.
 */
class SurveyAdapter$ViewHolderYesNo extends SurveyAdapter$BaseViewHolder {
        @InjectView(R.id.survey_yes)
        Button yes;
        @InjectView(R.id.survey_no)
        Button no;
        final SurveyAdapter adapter;
        private Question question;

        SurveyAdapter$ViewHolderYesNo(SurveyAdapter adapter, int position, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);
            // The position is read only here; after recycling, setQuestion must retarget the
            // holder or answers land on the old question.
            question = (Question) adapter.fragment.getQuestions().get(position);
        }

        void setQuestion(Question question) {
            this.question = question;
        }

        @OnClick(R.id.survey_yes)
        void onYesClicked() {
            setAnswer(QuestionAnswerType.YES);
        }

        @OnClick(R.id.survey_no)
        void onNoClicked() {
            setAnswer(QuestionAnswerType.NO);
        }

        @OnClick(R.id.survey_no_opinion)
        void onNoOpinionClicked() {
            setAnswer(QuestionAnswerType.NO_OPINION);
        }

        /**
         * Exactly one of the three buttons stays selected for a known answer; any other type
         * leaves the buttons as they were.
         */
        void setAnswer(QuestionAnswerType questionAnswerType) {
            if (QuestionAnswerType.NO.equals(questionAnswerType)) {
                no.setSelected(true);
                noOpinion.setSelected(false);
                yes.setSelected(false);
            } else if (QuestionAnswerType.YES.equals(questionAnswerType)) {
                no.setSelected(false);
                noOpinion.setSelected(false);
                yes.setSelected(true);
            } else if (QuestionAnswerType.NO_OPINION.equals(questionAnswerType)) {
                no.setSelected(false);
                noOpinion.setSelected(true);
                yes.setSelected(false);
            }
            // Stored for every type passed in, including ones that changed no button.
            question.setQuestionAnswerType(questionAnswerType);
        }
    }
