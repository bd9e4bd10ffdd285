/*
 * A Gson-only container for a campaign's id, name, update stamp and adverts. Unlike the adverts it
 * carries, it is not stored in the database.
 */
package com.prilenex.ilumio_hospitality.model.campaigns;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Campaign {

    @SerializedName("id")
    private int externalId;

    @SerializedName("name")
    private String name;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Starts empty, so getAdverts returns a list unless the JSON sets this field to null.
     */
    @SerializedName("adverts")
    private List<Advert> adverts = new ArrayList<>();

    public List<Advert> getAdverts() {
        return adverts;
    }

    public int getExternalId() {
        return externalId;
    }

    public String getName() {
        return name;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

}
