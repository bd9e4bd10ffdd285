/*
 * Request body that pairs a list of reservation resource ids with a date string. Gson writes them
 * under "reservation_resource_ids" and "date", and the date is passed through unformatted.
 */
package com.prilenex.ilumio_hospitality.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceIdsData {

    @SerializedName("date")
    private String date;

    @SerializedName("reservation_resource_ids")
    private List<Long> ids;

    public ResourceIdsData(List<Long> ids, String date) {
        this.ids = ids;
        this.date = date;
    }
}
