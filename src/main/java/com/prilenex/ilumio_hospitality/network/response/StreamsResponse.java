/*
 * Wraps the stream list from "streams". The constructor stores a supplied list by reference, and
 * getStreams hands back that same object.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.StreamModel;

import java.util.List;

public class StreamsResponse extends BaseResponse {

    @SerializedName("streams")
    private List<StreamModel> streams;

    public StreamsResponse(List<StreamModel> streams) {
        this.streams = streams;
    }

    public List<StreamModel> getStreams() {
        return streams;
    }
}
