/*
 * Marks one message as read on the middleware API by its id. It posts an ActionResult with the
 * response or error and keeps no cache.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.results.ActionResult;

import retrofit.Callback;
import retrofit.RetrofitError;

public class ReadMessageRequest extends MiddlewareRequest<BaseResponse> {

    private Long messageId;

    public ReadMessageRequest(MiddlewareApi api, Long messageId) {
        super(api);

        this.messageId = messageId;
    }

    @Override
    public void call(Callback<BaseResponse> callback) {
        getApi().markAsRead(messageId, "", callback);
    }

    /**
     * Always false, so any caller asking whether this request is already running gets no.
     */
    @Override
    public boolean checkIsExecuting() {
        return false;
    }

    @Override
    public void notifyError(RetrofitError error) {
        new ActionResult(error).post();
    }

    @Override
    public void notifySuccess(BaseResponse response) {
        new ActionResult(response).post();
    }
}
