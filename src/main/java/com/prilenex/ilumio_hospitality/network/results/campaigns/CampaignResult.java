/*
 * Carries the outcome of a campaign call, either a CampaignResponse or a RetrofitError, in the
 * ApiResult base; both constructors pass their argument straight to super.
 */
package com.prilenex.ilumio_hospitality.network.results.campaigns;

import com.prilenex.ilumio_hospitality.network.results.ApiResult;
import com.prilenex.ilumio_hospitality.network.response.campaigns.CampaignResponse;

import retrofit.RetrofitError;

public class CampaignResult extends ApiResult<CampaignResponse> {

    public CampaignResult(CampaignResponse response) {
        super(response);
    }

    public CampaignResult(RetrofitError error) {
        super(error);
    }
}
