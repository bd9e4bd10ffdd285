/*
 * Loads streams from the middleware API and caches them in StreamRepository. getDataFromCache
 * wraps all stored streams in a StreamsResponse, and cacheDataInDatabase replaces them with the
 * server list. call sends a request with no parameters beyond the callback. Success and failure
 * are each posted as a StreamsResult.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.StreamModel;
import com.prilenex.ilumio_hospitality.database.repository.StreamRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.StreamsResponse;
import com.prilenex.ilumio_hospitality.network.results.StreamsResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetStreamsRequest extends MiddlewareRequest<StreamsResponse> {

    public GetStreamsRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public StreamsResponse getDataFromCache() {
        List<StreamModel> cachedData = StreamRepository.getInstance().getAll();

        if (cachedData != null) {
            return new StreamsResponse(cachedData);
        } else {
            return null;
        }
    }

    @Override
    public boolean cacheDataInDatabase(StreamsResponse data) {
        // The repository's boolean becomes this write's result, so a failed replace is reported to
        // whoever calls cacheDataInDatabase.
        return StreamRepository.getInstance().replaceAll(data.getStreams());
    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return StreamModel.class;
    }

    @Override
    public void call(Callback<StreamsResponse> callback) {
        getApi().getStreams(callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new StreamsResult(error).post();
    }

    @Override
    public void notifySuccess(StreamsResponse response) {
        new StreamsResult(response).post();
    }
}
