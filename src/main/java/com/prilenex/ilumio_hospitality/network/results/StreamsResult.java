/*
 * ApiResult specialised to StreamsResponse; one constructor stores the response, the other the
 * RetrofitError, and hasError checks both.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.StreamsResponse;

import retrofit.RetrofitError;

public class StreamsResult extends ApiResult<StreamsResponse> {
    public StreamsResult(StreamsResponse response) {
        super(response);
    }

    public StreamsResult(RetrofitError error) {
        super(error);
    }
}
