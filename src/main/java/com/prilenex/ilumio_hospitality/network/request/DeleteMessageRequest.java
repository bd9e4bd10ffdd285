/*
 * Passes the id to MiddlewareApi.deleteMessage and posts a BaseResult, built from the response on
 * success or from the RetrofitError on failure.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.results.BaseResult;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Deletes one message on the middleware.
 */
public class DeleteMessageRequest extends MiddlewareRequest<BaseResponse> {

    private Long messageId;

    public DeleteMessageRequest(MiddlewareApi api, Long messageId) {
        super(api);
        this.messageId = messageId;
    }

    @Override
    public void call(Callback<BaseResponse> callback) {
        // The boxed id goes to the API unchanged.
        getApi().deleteMessage(messageId, callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        // Failures post the same result type as successes, so one subscriber handles both.
        new BaseResult(error).post();
    }

    @Override
    public void notifySuccess(BaseResponse response) {
        new BaseResult(response).post();
    }
}
