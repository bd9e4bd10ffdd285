/*
 * Describes a video-on-demand item: title, cover, playback path, duration, production year and
 * English and Polish descriptions, all filled from JSON by Gson. The fields are protected so that
 * the Parcelable wrapper in the same package can read and write them directly. Only the
 * description is localized, and the title is a single value.
 */
package com.prilenex.ilumio_hospitality.network.data.vod;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class VodData {

    @SerializedName("duration")
    protected Integer duration;

    @SerializedName("cover_file_path")
    protected String coverUrl;

    @SerializedName("description_EN")
    protected String descriptionEN;

    @SerializedName("vod_mobile_path")
    protected String path;

    @SerializedName("production_year")
    protected Integer year;

    @SerializedName("id")
    protected int id;

    @SerializedName("title")
    protected String title;

    @SerializedName("description_PL")
    protected String descriptionPL;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        String description = null;
        if ("pl".equals(Locale.getDefault().getLanguage())) {
            description = descriptionPL;
        }
        // Falls back to English when the locale is not Polish or the Polish text is null or empty.
        // German is not considered here.
        if (TextUtils.isEmpty(description)) {
            description = descriptionEN;
        }
        return description;
    }

    public Integer getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public Integer getYear() {
        return year;
    }
}
