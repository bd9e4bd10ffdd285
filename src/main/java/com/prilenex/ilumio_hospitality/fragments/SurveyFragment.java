/*
 * Loads one survey, shows its questions in a list and sends the answers. onCreate reads surveyId
 * and serverId from the arguments. loadSurvey asks MiddlewareClient for the survey, and the reply
 * arrives as a SurveyResult event that surveyListener routes into setSurvey, which resets and
 * sorts the questions. The adapter reads them back through getQuestions. A SurveyFinishedEvent
 * either submits the answers or discards them and closes the screen. The submit reply arrives as a
 * BaseResult event, whose error code decides the message and whether the screen closes.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;

import com.activeandroid.query.Delete;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.adapter.survey.SurveyAdapter;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.core.flag.SurveyFinishedEvent;
import com.prilenex.ilumio_hospitality.database.adverts.AdvertRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionAnswerType;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionType;
import com.prilenex.ilumio_hospitality.model.survey.Question;
import com.prilenex.ilumio_hospitality.model.survey.QuestionAnswer;
import com.prilenex.ilumio_hospitality.model.survey.Survey;
import com.prilenex.ilumio_hospitality.model.survey.SurveyAnswer;
import com.prilenex.ilumio_hospitality.model.survey.SurveyAnswerPayload;
import com.prilenex.ilumio_hospitality.model.survey.SurveyResponse;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.results.survey.BaseResult;
import com.prilenex.ilumio_hospitality.network.results.survey.SurveyResult;
import com.prilenex.ilumio_hospitality.views.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SurveyFragment extends BaseFragment implements SurveyQuestionSource {
    public static final String TAG = AppUtils.tagFor(SurveyFragment.class);

    @InjectView(R.id.swipe)
    protected SwipeRefreshLayout swipe;
    @InjectView(R.id.survey)
    protected ListView surveyList;

    SurveyAdapter adapter;
    /**
     * Set false only after a successful load, so a retained instance does not fetch the survey
     * again in onActivityCreated.
     */
    boolean firstLoad = true;
    private Survey survey;
    private long surveyId;
    /**
     * Used only to delete the matching advert once the survey is filled or already submitted.
     */
    private long serverId;


    private ResponseCallback<SurveyResponse> surveyListener = new ResponseCallback<SurveyResponse>() {

        @Override
        public void onFinish() {
            swipe.setRefreshing(false);
        }

        @Override
        public void onSuccess(SurveyResponse response) {
            firstLoad = false;
            setSurvey(response.getSurvey());
            // The adapter reads questions through getQuestions, so it must be told once setSurvey
            // has replaced them.
            adapter.notifyDataSetChanged();
        }
    };

    public static SurveyFragment newInstance(Intent intent) {
        SurveyFragment fragment = new SurveyFragment();
        // The intent extras become the fragment arguments that onCreate reads.
        fragment.setArguments((BaseActivity.toBundle(intent)));
        fragment.setRetainInstance(true);
        return fragment;
    }


    /**
     * Requires a loaded survey: one QuestionAnswer is built for each question, in the sorted order
     * setSurvey left them in.
     */
    private void submitAnswers() {
        List<QuestionAnswer> objectList = new ArrayList<>();
        for (Question q : survey.getQuestions()) {
            objectList.add(new QuestionAnswer(q));
        }
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        surveyAnswer.setQuestions(objectList);

        SurveyAnswerPayload sap = new SurveyAnswerPayload(surveyAnswer);

        swipe.setRefreshing(true);
        // The reply comes back as a BaseResult event, which stops the spinner started here.
        MiddlewareClient.getInstance().sendSurveysAnswers(String.valueOf(surveyId), sap);
    }

    public void loadSurvey() {
        swipe.setRefreshing(true);

        MiddlewareClient.getInstance().getSurvey(surveyId);
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;

        if (this.survey != null) {
            for (Question question : this.survey.getQuestions()) {
                // Rating questions with a maximum start at 0, and every question starts as no
                // opinion, so a fresh load discards any earlier answers.
                if (QuestionType.RATE.equals(question.getQuestionType()) && question.getMaxRate() != null) {
                    question.setCurrentRating(0);
                }
                question.setQuestionAnswerType(QuestionAnswerType.NO_OPINION);
            }

            // Sorts in place by Question's natural ordering, which sets the order shown and sent.
            Collections.sort(this.survey.getQuestions());
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Pull-to-refresh is off, but the spinner is still shown from code while loading and
        // submitting.
        swipe.setEnabled(false);
        surveyList.setAdapter(adapter);
    }

    public void deleteStoredQuestions() {
        // Deletes every stored Question row, not only this survey's.
        new Delete().from(Question.class).execute();
    }

    @Override
    public List<Question> getQuestions() {

        // Returns null until a survey has loaded, so callers must allow for that.
        return survey != null ? survey.getQuestions() : null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_survey, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (firstLoad) {
            loadSurvey();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0 for either id.
        surveyId = getArguments().getLong("EXTRA_SURVEY_ID", 0);
        serverId = getArguments().getLong("EXTRA_SERVER_ID", 0);

        adapter = new SurveyAdapter(this);
    }


    public void onEvent(SurveyFinishedEvent event) {
        // Submit sends the answers; otherwise the survey is discarded and the screen closes.
        if (event.isSubmit()) {
            // The payload is built from the questions held in memory before the stored rows are
            // deleted, so the order of these calls does not change what is sent.
            submitAnswers();
            deleteStoredQuestions();
        } else {
            deleteStoredQuestions();
            getActivity().finish();
        }
    }

    public void onEvent(SurveyResult result) {
        surveyListener.handleResponse(result);
    }

    public void onEvent(BaseResult result) {
        swipe.setRefreshing(false);
        // Error code 0 shows a thank-you message, deletes the advert, records the survey on the
        // guest account and closes with RESULT_OK.
        if (result.getResponse().getErrorCode() == 0) {
            new ResourceIdEvent(R.string.survey_filled).post();
            AdvertRepository.getInstance().deleteAdvert(serverId);
            GuestSessionManager.getInstance().getGuestAccount().addFilledSurvey(surveyId);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (result.getResponse().getErrorCode() == -94) {
            new ResourceIdEvent(R.string.user_has_already_submitted_survey).post();
            AdvertRepository.getInstance().deleteAdvert(serverId);
            getActivity().finish();
        } else {
            // Any other code leaves the screen open so the user can submit again.
            new ResourceIdEvent(R.string.could_not_send_answers).post();
        }

    }
}
