/*
 * A survey question deserialized by Gson from the server JSON, holding the question text in three
 * languages, its type, an optional maximum rate and its position in the survey. It also carries
 * the guest's answer while the survey is being filled in: a numeric rating set through
 * setCurrentRating, or a QuestionAnswerType set through setQuestionAnswerType. QuestionAnswer
 * reads both to build the reply that is sent back. compareTo lets a list of questions be sorted by
 * their ordering value.
 */
package com.prilenex.ilumio_hospitality.model.survey;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionAnswerType;
import com.prilenex.ilumio_hospitality.model.enums.survey.QuestionType;

import java.util.Locale;

@Table(name = "QuestionAnswer")
public class Question extends Model implements Comparable<Question> {

    @Column(name = "questionId")
    @SerializedName("id")
    private long questionId;

    @SerializedName("question_type")
    private QuestionType questionType;

    @SerializedName("max_rate")
    private Integer maxRate;

    @SerializedName("question_pl")
    private String questionPl;

    @SerializedName("question_en")
    private String questionEn;

    @SerializedName("question_de")
    private String questionDe;

    @SerializedName("ordering")
    private int order;

    /**
     * Starts at -1 until a rating is set; QuestionAnswer sends this value as the reply whenever no
     * yes, no or no-opinion answer type has been set.
     */
    private int currentRating = -1;
    private QuestionAnswerType questionAnswerType;

    /////////////////////////////////////////////////////////////////////////
    // public
    /////////////////////////////////////////////////////////////////////////

    public int getCurrentRating() {
        return currentRating;
    }

    public Integer getMaxRate() {
        return maxRate;
    }

    public int getOrder() {
        return order;
    }

    public QuestionAnswerType getQuestionAnswerType() {
        return questionAnswerType;
    }

    public long getQuestionId() {
        return questionId;
    }

    /**
     * Picks the Polish or German text by device language and falls back to English when that text
     * is null or empty, e.g. "de" with an empty questionDe returns questionEn.
     */
    public String getQuestionTitle() {
        String questionTitle = "";
        // Locale.getLanguage gives the lowercase two-letter code, e.g. "pl" for a Polish device,
        // which is matched below.
        String locale = Locale.getDefault().getLanguage();

        if ("pl".equals(locale)) {
            questionTitle = questionPl;
        } else if ("de".equals(locale)) {
            questionTitle = questionDe;
        }

        // A missing question_pl or question_de in the JSON leaves null, which also falls back.
        if (questionTitle == null || questionTitle.isEmpty()) {
            questionTitle = questionEn;
        }

        return questionTitle;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public void setCurrentRating(int currentRating) {
        this.currentRating = currentRating;
    }

    public void setQuestionAnswerType(QuestionAnswerType questionAnswerType) {
        this.questionAnswerType = questionAnswerType;
    }

    /////////////////////////////////////////////////////////////////////////
    // overrides
    /////////////////////////////////////////////////////////////////////////

    @Override
    public int compareTo(Question question) {
        // Sorts ascending by ordering, e.g. a question with order 2 compared with one of order 5
        // gives -3, so the order 2 question comes first.
        return order - question.order;
    }

}
