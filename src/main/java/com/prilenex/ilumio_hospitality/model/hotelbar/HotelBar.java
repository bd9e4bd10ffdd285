/*
 * Gson-mapped hotel bar configuration: welcome messages in three languages, the item list, a logo,
 * an animation period and display flags. Only the item list has a getter.
 */
package com.prilenex.ilumio_hospitality.model.hotelbar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotelBar {

    @SerializedName("welcome_msg_en")
    private String welcomeMsgEn;
    @SerializedName("welcome_msg_pl")
    private String welcomeMsgPl;
    @SerializedName("welcome_msg_de")
    private String welcomeMsgDe;
    @SerializedName("items")
    private List<HotelBarItem> items;
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("animation_period")
    private int animationPeriod;
    /**
     * Initializer defaults such as this true remain when the JSON omits the key, because Gson
     * creates the object through the no-arg constructor.
     */
    @SerializedName("show_qr_slide")
    private boolean showQrSlide = true;
    @SerializedName("bold_guest")
    private boolean boldGuest = false;
    @SerializedName("bold_welcome_msg")
    private boolean boldWelcomeMsg = false;
    @SerializedName("only_images")
    private boolean onlyImages;

    public List<HotelBarItem> getItems() {
        return items;
    }

}
