/*
 * Response body that adds one campaign to what BaseResponse holds; Gson leaves campaign null when
 * the JSON has no "campaign" key.
 */
package com.prilenex.ilumio_hospitality.network.response.campaigns;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.model.campaigns.Campaign;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

/**
 * Wraps the campaign read from the JSON "campaign" field.
 */
public class CampaignResponse extends BaseResponse {

    @SerializedName("campaign")
    private Campaign campaign;

    public Campaign getCampaign() {
        return campaign;
    }
}
