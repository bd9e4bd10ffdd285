/*
 * Gson-mapped hotel bar slide with two text lines in default, Polish, German and Russian variants,
 * plus image and styling fields. The two line getters choose a variant by the device's default
 * locale language and fall back to the default text.
 */
package com.prilenex.ilumio_hospitality.model.hotelbar;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class HotelBarItem {

    @SerializedName("line1")
    private String line1;
    @SerializedName("line2")
    private String line2;
    @SerializedName("line1_pl")
    private String line1Pl;
    @SerializedName("line2_pl")
    private String line2Pl;
    @SerializedName("line1_de")
    private String line1De;
    @SerializedName("line2_de")
    private String line2De;
    @SerializedName("line1_ru")
    private String line1Ru;
    @SerializedName("line2_ru")
    private String line2Ru;
    @SerializedName("background_url")
    private String backgroundUrl;
    @SerializedName("image_hash")
    private String imageHash;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("bold_second_line")
    private boolean isSecondLineBold = false;
    @SerializedName("bold_first_line")
    private boolean isFirstLineBold = false;
    @SerializedName("show_circle")
    private boolean showCircle = true;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /**
     * Returns a translation only when the device language is pl, de or ru and that translation is
     * non-null and non-empty. For example, language de with an empty line1De returns line1, and
     * any other language, such as en, goes straight to line1.
     */
    public String getLine1() {
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals("pl") && line1Pl != null && !line1Pl.equals("")) {
            return line1Pl;
        } else if (lang.equals("de") && line1De != null && !line1De.equals("")) {
            return line1De;
        } else if (lang.equals("ru") && line1Ru != null && !line1Ru.equals("")) {
            return line1Ru;
        }

        // Never returns null: a missing default line gives an empty string.
        return line1 != null ? line1 : "";
    }

    /**
     * Applies the same language selection and fallback as getLine1 to the second-line fields.
     */
    public String getLine2() {
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals("pl") && line2Pl != null && !line2Pl.equals("")) {
            return line2Pl;
        } else if (lang.equals("de") && line2De != null && !line2De.equals("")) {
            return line2De;
        } else if (lang.equals("ru") && line2Ru != null && !line2Ru.equals("")) {
            return line2Ru;
        }

        return line2 != null ? line2 : "";
    }

}
