/*
 * Context provider that also hands out the survey questions as a list.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.model.survey.Question;

import java.util.List;

public interface SurveyQuestionSource extends ContextProvider {
    List<Question> getQuestions();
}
