/*
 * The outgoing survey result, filled through its setters and serialized by Gson under the
 * guest_id, box_mac and questions keys. Each QuestionAnswer has no @SerializedName, so it is
 * written using its field names id and reply.
 */
package com.prilenex.ilumio_hospitality.model.survey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyAnswer {

    @SerializedName("guest_id")
    private String guestId;

    @SerializedName("box_mac")
    private String boxMac;

    @SerializedName("questions")
    private List<QuestionAnswer> questions;

    /////////////////////////////////////////////////////////////////////////
    // public
    /////////////////////////////////////////////////////////////////////////

    public void setBoxMac(String boxMac) {
        this.boxMac = boxMac;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    /**
     * The list is stored as given, so changes the caller makes to it afterwards are still
     * serialized.
     */
    public void setQuestions(List<QuestionAnswer> questions) {
        this.questions = questions;
    }

}
