/*
 * One action attached to an advert message: a typed content value, such as a SURVEY action whose
 * value Advert.getSurveyId returns.
 */
package com.prilenex.ilumio_hospitality.model.campaigns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.enums.campaigns.ActionType;

@Table(name = "AdvertActions")
public class AdvertAction extends Model {

    @Column(name = "content_type")
    @SerializedName("content_type")
    private ActionType actionType;

    @Column(name = "content_value")
    @SerializedName("content_value")
    private String value;

    /**
     * Links this row to its parent message, and rows are deleted along with that message.
     */
    @Column(name = "messages", onDelete = Column.ForeignKeyAction.CASCADE)
    private AdvertMessage message;

    public ActionType getActionType() {
        return actionType;
    }

    public String getValue() {
        return value;
    }

    /**
     * AdvertMessage.saveAll calls this before each save so the link column is filled.
     */
    public void setMessage(AdvertMessage message) {
        this.message = message;
    }

}
