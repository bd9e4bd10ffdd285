/*
 * Holds the EPG channel list that Gson reads from the "epg" key, plus the inherited error fields.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.ChannelModel;

import java.util.List;

public class EpgResponse extends BaseResponse {

    /**
     * Package-private, so other classes in this package can read the list without the getter.
     */
    @SerializedName("epg")
    List<ChannelModel> epg;

    public EpgResponse(List<ChannelModel> epg) {
        this.epg = epg;
    }

    public List<ChannelModel> getEpg() {
        return epg;
    }
}
