package com.prilenex.ilumio_hospitality.network.request.campaigns;

import android.util.Log;

import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.network.results.campaigns.CampaignResult;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.request.MiddlewareRequest;
import com.prilenex.ilumio_hospitality.network.response.campaigns.CampaignResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Fetches campaigns for this device's MAC and posts them as a CampaignResult.
 */
public class GetCampaignRequest extends MiddlewareRequest<CampaignResponse> {

	public GetCampaignRequest(MiddlewareApi api) {
		super(api);
	}

	@Override
	public void call(Callback<CampaignResponse> callback) {
		// The device MAC is read on each call, so the campaigns returned are this device's.
		getApi().getCampaigns(LumioApplication.getDeviceMac(), callback);
	}

	@Override
	public void notifyError(RetrofitError error) {
		// The result is posted before logging, so listeners are notified even if the log line is
		// filtered out.
		new CampaignResult(error).post();
		Log.i("Adverts", "response failure");
	}

	@Override
	public void notifySuccess(CampaignResponse data) {
		new CampaignResult(data).post();
		Log.i("Adverts", "response success");
	}
}
