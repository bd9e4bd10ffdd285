/*
 * Fetches the guest's charge items through the middleware API and keeps them in the charge item
 * repository. The overrides give the base request its cache read and write, its model class, the
 * network call and the result posts, which carry either the response or the RetrofitError. The
 * constructor passes both update flags on unchanged.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;
import com.prilenex.ilumio_hospitality.database.repository.ChargeItemRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.ChargeItemsResponse;
import com.prilenex.ilumio_hospitality.network.results.ChargeItemsResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Loads the guest's bill items and caches them in ChargeItemRepository.
 */
public class GetChargeItemsRequest extends MiddlewareRequest<ChargeItemsResponse> {

    public GetChargeItemsRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public ChargeItemsResponse getDataFromCache() {
        List<ChargeItemModel> cachedData = ChargeItemRepository.getAll();
        // A null list from the repository means no cached response at all, while an empty list
        // still becomes a response.
        return cachedData != null ? new ChargeItemsResponse(cachedData) : null;
    }

    @Override
    public boolean cacheDataInDatabase(ChargeItemsResponse data) {
        return ChargeItemRepository.getInstance().replaceAll(data.getChargeItems());
    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return ChargeItemModel.class;
    }

    @Override
    public void call(Callback<ChargeItemsResponse> callback) {
        // Only the callback is passed, so the request sends no room, guest or date argument of its
        // own.
        getApi().getChargeItems(callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new ChargeItemsResult(error).post();
    }

    @Override
    public void notifySuccess(ChargeItemsResponse response) {
        new ChargeItemsResult(response).post();
    }
}
