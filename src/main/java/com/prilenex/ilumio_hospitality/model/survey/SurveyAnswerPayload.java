/*
 * Wraps a SurveyAnswer under the "survey" JSON key, which gives the request body its outer object
 * when the result is sent.
 */
package com.prilenex.ilumio_hospitality.model.survey;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

public class SurveyAnswerPayload extends BaseResponse {

    @SerializedName("survey")
    private SurveyAnswer surveyAnswer;

    public SurveyAnswerPayload(SurveyAnswer surveyAnswer) {
        this.surveyAnswer = surveyAnswer;
    }

}
