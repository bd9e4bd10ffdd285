/*
 * Describes a hotel event whose title and description each come in English, German and Polish.
 * getTitle and getDescription choose the variant that matches the language of the device's default
 * locale. They fall back to English when the language is neither Polish nor German, or when the
 * chosen variant is null or empty.
 */
package com.prilenex.ilumio_hospitality.network.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class HotelEventData {

    @SerializedName("description_en")
    private String descriptionEn;

    @SerializedName("description_de")
    private String descriptionDe;

    @SerializedName("description_pl")
    private String descriptionPl;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("title_en")
    private String titleEn;

    @SerializedName("title_de")
    private String titleDe;

    @SerializedName("title_pl")
    private String titlePl;

    public String getDescription() {
        String description = null;
        if ("pl".equals(Locale.getDefault().getLanguage())) {
            description = descriptionPl;
        } else if ("de".equals(Locale.getDefault().getLanguage())) {
            description = descriptionDe;
        }
        // One check covers both an unsupported language and a blank translation. With locale "pl"
        // and an empty descriptionPl, descriptionEn is returned, and that value may itself be
        // null.
        if (TextUtils.isEmpty(description)) {
            description = descriptionEn;
        }
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        String title = null;
        if ("pl".equals(Locale.getDefault().getLanguage())) {
            title = titlePl;
        } else if ("de".equals(Locale.getDefault().getLanguage())) {
            title = titleDe;
        }
        if (TextUtils.isEmpty(title)) {
            title = titleEn;
        }
        return title;
    }
}
