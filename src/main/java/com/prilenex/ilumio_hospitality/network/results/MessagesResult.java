/*
 * ApiResult bound to MessagesResponse, holding either the parsed messages response or the
 * RetrofitError raised by the call.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.MessagesResponse;

import retrofit.RetrofitError;

public class MessagesResult extends ApiResult<MessagesResponse> {
    public MessagesResult(MessagesResponse response) {
        super(response);
    }

    public MessagesResult(RetrofitError error) {
        super(error);
    }
}
