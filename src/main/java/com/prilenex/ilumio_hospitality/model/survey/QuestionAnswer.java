/*
 * Turns an answered Question into the id and reply pair that goes into a SurveyAnswer. The reply
 * is fixed when the object is built, so later changes to the question are not reflected.
 */
package com.prilenex.ilumio_hospitality.model.survey;

import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionAnswerType;

public class QuestionAnswer {
    /**
     * The no-opinion code is the same as Question's unset rating, so an unanswered rating question
     * also sends -1.
     */
    private static final int NO_OPINION_VALUE = -1;
    private static final int NO_VALUE = 0;
    private static final int YES_VALUE = 1;

    private long id;
    private int reply;

    public QuestionAnswer(Question question) {
        id = question.getQuestionId();
        setReply(question);
    }

    /////////////////////////////////////////////////////////////////////////
    // private
    /////////////////////////////////////////////////////////////////////////

    private void setReply(Question question) {
        // An explicit answer type takes priority over the rating. For example, a question with a
        // null answer type and a rating of 4 falls through to the last branch and sends 4.
        if (QuestionAnswerType.NO_OPINION.equals(question.getQuestionAnswerType())) {
            reply = NO_OPINION_VALUE;
        } else if (QuestionAnswerType.NO.equals(question.getQuestionAnswerType())) {
            reply = NO_VALUE;
        } else if (QuestionAnswerType.YES.equals(question.getQuestionAnswerType())) {
            reply = YES_VALUE;
        } else {
            reply = question.getCurrentRating();
        }
    }
}
