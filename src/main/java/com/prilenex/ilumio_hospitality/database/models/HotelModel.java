/*
 * Describes a hotel row in the Hotels table. Address, links, logos, name and server id are
 * columns, while the image list and the star rating come only from JSON and are never stored.
 * Hotels sort by name using the default locale's Collator, and two hotels are equal when their
 * server ids match.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.text.Collator;
import java.util.List;

@Table(name = "Hotels")
public class HotelModel extends Model implements Comparable<HotelModel> {

    @Column
    @SerializedName("address")
    private String address;

    @Column
    @SerializedName("home_url")
    private String homeUrl;

    /**
     * Holds the small_logo value; getSmallLogoUrl returns it.
     */
    @Column
    @SerializedName("small_logo")
    private String imageUrl;

    /**
     * Not a column, so it is null after a database load; hasImages treats null and empty lists the
     * same way.
     */
    @SerializedName("images")
    private List<String> imagesUrl;

    @Column
    @SerializedName("large_logo")
    private String largeLogoUrl;

    @Column
    @SerializedName("name")
    private String name;

    @Column
    @SerializedName("reservation_url")
    private String reservationUrl;

    /**
     * Not a column, so it stays 0 for hotels loaded from the database.
     */
    @SerializedName("stars")
    private int stars;

    @Column
    @SerializedName("id")
    private Long serverId;

    /**
     * The comparison is locale-aware, so accented names follow the default locale's collation
     * rules rather than raw character codes.
     */
    @Override
    public int compareTo(HotelModel h) {
        return Collator.getInstance().compare(name, h.getName());
    }

    @Override
    public boolean equals(Object obj) {
        // Accepts any HotelModel, subclasses included, through instanceof and compares only server
        // ids. getServerId is called on the other object, so that object needs a non-null id.
        return !(obj == null || !(obj instanceof HotelModel)) && ((HotelModel) obj).getServerId().equals(this.serverId);
    }

    @Override
    public int hashCode() {
        // Hashes serverId alone, as equals compares it alone.
        return serverId != null ? serverId.hashCode() : 0;
    }

    public String getAddress() {
        return address;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * Returns the same value as getLargeLogoUrl.
     */
    public String getHotelImageUrl() {
        return largeLogoUrl;
    }

    public List<String> getImagesUrl() {
        return imagesUrl;
    }

    public String getLargeLogoUrl() {
        return largeLogoUrl;
    }

    public String getName() {
        return name;
    }

    public String getReservationUrl() {
        return reservationUrl;
    }

    public Long getServerId() {
        return serverId;
    }

    public String getSmallLogoUrl() {
        return imageUrl;
    }

    public int getStars() {
        return stars;
    }

    public boolean hasImages() {
        return imagesUrl != null && imagesUrl.size() > 0;
    }

    public void setLargeLogoUrl(String largeLogoUrl) {
        this.largeLogoUrl = largeLogoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

}
