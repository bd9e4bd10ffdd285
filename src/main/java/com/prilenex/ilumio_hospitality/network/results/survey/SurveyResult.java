/*
 * Carries a SurveyResponse or the RetrofitError of a failed call; the class extends ApiResult with
 * no type argument, and both constructors pass their argument to super.
 */
package com.prilenex.ilumio_hospitality.network.results.survey;

import com.prilenex.ilumio_hospitality.model.survey.SurveyResponse;
import com.prilenex.ilumio_hospitality.network.results.ApiResult;

import retrofit.RetrofitError;

public class SurveyResult extends ApiResult {

    public SurveyResult(SurveyResponse response) {
        super(response);
    }

    public SurveyResult(RetrofitError error) {
          super(error);
    }
}
