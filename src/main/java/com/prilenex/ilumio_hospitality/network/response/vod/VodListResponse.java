package com.prilenex.ilumio_hospitality.network.response.vod;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.vod.VodData;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import java.util.List;

/**
 * Wraps the title list read from the JSON "vods" field.
 */
public class VodListResponse extends BaseResponse {

    /**
     * Gson fills this from "vods" and leaves it null when absent.
     */
    @SerializedName("vods")
    private List<VodData> vodList;

    public List<VodData> getVodList() {
        return vodList;
    }
}
