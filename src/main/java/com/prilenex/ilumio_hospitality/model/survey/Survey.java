/*
 * A survey as received from the server, with its id, its questions and its title in Polish,
 * English and German. Unlike Question, it does not pick a title by locale, so callers choose which
 * title getter to use.
 */
package com.prilenex.ilumio_hospitality.model.survey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Survey {

    @SerializedName("id")
    private long id;

    @SerializedName("questions")
    private List<Question> questions;

    @SerializedName("title_pl")
    private String titlePl;

    @SerializedName("title_en")
    private String titleEn;

    @SerializedName("title_de")
    private String titleDe;

    /////////////////////////////////////////////////////////////////////////
    // public
    /////////////////////////////////////////////////////////////////////////

    public long getId() {
        return id;
    }

    /**
     * Returns the list Gson built, not a copy, and in the order the JSON gave it; Question is
     * Comparable, so callers can sort it by ordering.
     */
    public List<Question> getQuestions() {
        return questions;
    }

    public String getTitleDe() {
        return titleDe;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitlePl() {
        return titlePl;
    }

}
