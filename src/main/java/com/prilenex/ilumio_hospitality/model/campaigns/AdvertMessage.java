/*
 * Stores an advert's title and body in English, Polish and German, and picks one text by device
 * language. Its actions arrive in the JSON list but are persisted as separate AdvertAction rows
 * linked back through their "messages" column. saveAll writes this row and then each action, while
 * getActions reads the actions back from the database rather than from the parsed list.
 */
package com.prilenex.ilumio_hospitality.model.campaigns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

@Table(name = "CampaignsMessages")
public class AdvertMessage extends Model {

    @Column(name = "external_id")
    @SerializedName("id")
    private int externalId;

    @Column(name = "title_en")
    @SerializedName("title_en")
    private String titleEn;

    @Column(name = "title_pl")
    @SerializedName("title_pl")
    private String titlePl;

    @Column(name = "title_de")
    @SerializedName("title_de")
    private String titleDe;

    @Column(name = "message_en")
    @SerializedName("message_en")
    private String messageEn;

    @Column(name = "message_pl")
    @SerializedName("message_pl")
    private String messagePl;

    @Column(name = "message_de")
    @SerializedName("message_de")
    private String messageDe;

    @Column(name = "image_url")
    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("actions")
    private List<AdvertAction> actions;

    /**
     * Polish or German is used only when the default locale language matches and that text is
     * non-empty. Otherwise English is used, or "" if English is null. For example, language "de"
     * with an empty German text falls back to English.
     */
    private String getLocalizedString(String valueEn, String valuePl, String valueDe) {
        String message = "";
        String currentLanguage = Locale.getDefault().getLanguage();

        if (currentLanguage.equals("pl") && valuePl != null && !valuePl.equals("")) {
            message = valuePl;
        } else if (currentLanguage.equals("de") && valueDe != null && !valueDe.equals("")) {
            message = valueDe;
        } else if (valueEn != null) {
            message = valueEn;
        }

        return message;
    }

    public List<Advert> adverts() {
        return getMany(Advert.class, "message");
    }

    public List<AdvertAction> getActions() {
        return getMany(AdvertAction.class, "messages");
    }

    public int getExternalId() {
        return externalId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return getLocalizedString(messageEn, messagePl, messageDe);
    }

    public String getTitle() {
        return getLocalizedString(titleEn, titlePl, titleDe);
    }

    public void saveAll() {
        // This row is saved before the actions so each action's link refers to a saved message.
        save();
        if (actions != null) {
            for (AdvertAction action : actions) {
                action.setMessage(this);
                action.save();
            }
        }
    }

}
