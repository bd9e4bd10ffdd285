package com.prilenex.ilumio_hospitality.adapter.survey;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.flag.SurveyFinishedEvent;

/**
 * Holder for the final row; it keeps no question and only posts a SurveyFinishedEvent.
 */
class SurveyAdapter$ViewHolderSurvey {

        SurveyAdapter$ViewHolderSurvey(View view) {
            ButterKnife.inject(this, view);
        }

        @OnClick(R.id.survey_send)
        void onSendClicked() {
            // true means send, false means cancel.
            new SurveyFinishedEvent(true).post();
        }

        @OnClick(R.id.survey_cancel)
        void onCancelClicked() {
            new SurveyFinishedEvent(false).post();
        }
    }
