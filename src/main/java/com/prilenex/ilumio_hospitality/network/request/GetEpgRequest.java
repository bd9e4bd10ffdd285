/*
 * Fetches a week of programme guide from the middleware API and caches the channels, with their
 * programmes, in the channel repository. call builds the time window from the device clock each
 * time it runs, so a retry after midnight asks for a window that starts on the new day.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.repository.ChannelRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.EpgResponse;
import com.prilenex.ilumio_hospitality.network.results.EpgResult;

import org.joda.time.DateTime;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Loads the guide for the days the EPG shows, from the start of today for a week, and caches the
 * channels with their programmes.
 */
public class GetEpgRequest extends MiddlewareRequest<EpgResponse> {

    /**
     * Length of the requested window in calendar days.
     */
    private static final int DAYS = 7;

    public GetEpgRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public EpgResponse getDataFromCache() {
        List<ChannelModel> cachedData = ChannelRepository.getInstance().getAll();
        // A null list yields null, while an empty one is still wrapped.
        return cachedData != null ? new EpgResponse(cachedData) : null;
    }

    @Override
    public boolean cacheDataInDatabase(EpgResponse data) {
        return ChannelRepository.getInstance().replaceAll(data.getEpg());
    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return ChannelModel.class;
    }

    /**
     * The window is sent in seconds since the epoch.
     */
    @Override
    public void call(Callback<EpgResponse> callback) {
        // Local midnight in the device's default time zone, so programmes that began earlier today
        // fall inside the window.
        DateTime since = DateTime.now().withTimeAtStartOfDay();
        // For example, if midnight is 1,700,000,000,000 ms, the bounds are 1,700,000,000 and
        // 1,700,604,800. plusDays keeps local midnight, so a daylight-saving change makes the span
        // an hour shorter or longer.
        getApi().getEpg(since.getMillis() / 1000, since.plusDays(DAYS).getMillis() / 1000, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new EpgResult(error).post();
    }

    @Override
    public void notifySuccess(EpgResponse response) {
        new EpgResult(response).post();
    }
}
