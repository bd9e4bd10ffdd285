package com.prilenex.ilumio_hospitality.adapter.survey;

import android.widget.TextView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.Button;

/**
 * Views common to every question row; both question layouts must contain these two ids.
 */
class SurveyAdapter$BaseViewHolder {
        @InjectView(R.id.survey_question_title)
        TextView surveyQuestionTitle;
        @InjectView(R.id.survey_no_opinion)
        Button noOpinion;
    }
