/*
 * Gson target for a survey fetch: the Survey object is read from the "survey" key. If that key is
 * absent, Gson leaves the field null and getSurvey returns null.
 */
package com.prilenex.ilumio_hospitality.model.survey;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

public class SurveyResponse extends BaseResponse {

    @SerializedName("survey")
    private Survey survey;

    /////////////////////////////////////////////////////////////////////////
    // public
    /////////////////////////////////////////////////////////////////////////

    public Survey getSurvey() {
        return survey;
    }

}
