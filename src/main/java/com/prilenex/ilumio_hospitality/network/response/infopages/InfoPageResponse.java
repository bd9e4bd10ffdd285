/*
 * Response body that adds one info page to what BaseResponse holds; getInfoPage returns null when
 * the JSON lacks an "info_page" key.
 */
package com.prilenex.ilumio_hospitality.network.response.infopages;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.infopage.InfoPage;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

/**
 * Wraps the page read from the JSON "info_page" field.
 */
public class InfoPageResponse extends BaseResponse {

    @SerializedName("info_page")
    private InfoPage infoPage;

    public InfoPage getInfoPage() {
        return infoPage;
    }
}
