/*
 * Retrieves one survey from the middleware API by its numeric id and posts a SurveyResult built
 * from either the response or the Retrofit error. Each notify method writes an info line under the
 * "Surveys" tag after posting.
 */
package com.prilenex.ilumio_hospitality.network.request.survey;

import android.util.Log;

import com.prilenex.ilumio_hospitality.model.survey.SurveyResponse;
import com.prilenex.ilumio_hospitality.network.results.survey.SurveyResult;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.request.MiddlewareRequest;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetSurveyRequest extends MiddlewareRequest<SurveyResponse> {

    private long surveyId;

    public GetSurveyRequest(MiddlewareApi api, long surveyId) {
        super(api);
        this.surveyId = surveyId;
    }

    @Override
    public void call(Callback<SurveyResponse> callback) {
        // The API takes the id as text, so the long is converted first; for example, 42 is sent as
        // "42".
        getApi().getSurveys(String.valueOf(surveyId), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new SurveyResult(error).post();
        Log.i("Surveys", "response success");
    }

    @Override
    public void notifySuccess(SurveyResponse response) {
        // The result is posted before the log line is written.
        new SurveyResult(response).post();
        Log.i("Surveys", "response success");
    }
}
