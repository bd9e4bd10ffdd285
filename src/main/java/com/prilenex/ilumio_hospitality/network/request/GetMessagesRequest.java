/*
 * Loads guest messages from the middleware API and caches them in MessageRepository. The cache
 * read returns only what getActive gives, while the write replaces the stored messages with the
 * whole server list. The read side may therefore return fewer rows than were written. Success and
 * failure each become a MessagesResult that is posted.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.MessagesResponse;
import com.prilenex.ilumio_hospitality.network.results.MessagesResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class GetMessagesRequest extends MiddlewareRequest<MessagesResponse> {

    public GetMessagesRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(api, forceLoad, notifyOnlyIfChanged);
    }

    @Override
    public MessagesResponse getDataFromCache() {
        List<MessageModel> cachedData = MessageRepository.getInstance().getActive();

        if (cachedData != null) {
            return new MessagesResponse(cachedData);
        } else {
            return null;
        }
    }

    @Override
    public boolean cacheDataInDatabase(MessagesResponse data) {
        return MessageRepository.getInstance().replaceAll(data.getMessages());
    }

    @Override
    protected boolean isCachingEnabled() {
        return true;
    }

    @Override
    protected Class getModelClass() {
        return MessageModel.class;
    }

    @Override
    public void call(Callback<MessagesResponse> callback) {
        // No token or email is passed here, unlike the authorization requests such as
        // GetHotelsRequest.
        getApi().getMessages(callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new MessagesResult(error).post();
    }

    @Override
    public void notifySuccess(MessagesResponse response) {
        new MessagesResult(response).post();
    }
}
