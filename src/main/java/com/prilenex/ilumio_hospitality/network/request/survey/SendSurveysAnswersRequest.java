/*
 * Submits answers for one survey to the middleware API and reports the outcome as a BaseResult.
 * The survey id and answer payload are fixed at construction and handed unchanged to
 * sendSurveysAnswers when call runs.
 */
package com.prilenex.ilumio_hospitality.network.request.survey;

import com.prilenex.ilumio_hospitality.model.survey.SurveyAnswerPayload;
import com.prilenex.ilumio_hospitality.network.results.survey.BaseResult;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.request.MiddlewareRequest;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class SendSurveysAnswersRequest extends MiddlewareRequest<BaseResponse> {

    /**
     * Kept as a string and passed through without conversion, unlike GetSurveyRequest, which turns
     * a long into text.
     */
    private String surveyId;
    /**
     * Only the reference is stored. Whatever state the payload object has when call runs is what
     * gets handed to the API.
     */
    private SurveyAnswerPayload surveyAnswerPayload;


    public SendSurveysAnswersRequest(MiddlewareApi api, String surveyId, SurveyAnswerPayload surveyAnswerPayload) {
        super(api);
        this.surveyId = surveyId;
        this.surveyAnswerPayload = surveyAnswerPayload;
    }

    @Override
    public void call(Callback<BaseResponse> callback) {
        getApi().sendSurveysAnswers(surveyId, surveyAnswerPayload, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new BaseResult(error).post();
    }

    @Override
    public void notifySuccess(BaseResponse response) {
        new BaseResult(response).post();
    }
}
