package com.prilenex.ilumio_hospitality.network.response.infopages;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.infopage.InfoPage;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import java.util.List;

/**
 * Wraps the page list read from the JSON "info_pages" field.
 */
public class InfoPagesResponse extends BaseResponse {

    /**
     * Gson fills this from "info_pages" and leaves it null when absent.
     */
    @SerializedName("info_pages")
    private List<InfoPage> infoPages;

    public List<InfoPage> getInfoPages() {
        return infoPages;
    }
}
