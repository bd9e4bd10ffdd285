/*
 * Describes a voucher: a code, an image URL, and a title and description each in English, German
 * and Polish. Gson fills it, and VoucherData$$Parcelable parcels it by reading the protected
 * fields directly. getTitle and getDescription pick the variant for the default locale's language
 * and fall back to English.
 */
package com.prilenex.ilumio_hospitality.network.data.vouchers;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class VoucherData {

    @SerializedName("image_url")
    protected String imageUrl;

    @SerializedName("description_en")
    protected String descriptionEn;

    @SerializedName("description_de")
    protected String descriptionDe;

    @SerializedName("description_pl")
    protected String descriptionPl;

    /**
     * Returned unchanged by getCode and never localized.
     */
    @SerializedName("code")
    protected String code;

    @SerializedName("title_en")
    protected String titleEn;

    @SerializedName("title_de")
    protected String titleDe;

    @SerializedName("title_pl")
    protected String titlePl;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        String description = null;
        if ("pl".equals(Locale.getDefault().getLanguage())) {
            description = descriptionPl;
        } else if ("de".equals(Locale.getDefault().getLanguage())) {
            description = descriptionDe;
        }
        // Example: with locale "de" and descriptionDe null, descriptionEn is returned. With locale
        // "fr" no branch matches, so the English text is used directly.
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
