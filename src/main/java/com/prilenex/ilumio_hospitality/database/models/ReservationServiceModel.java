/*
 * Models a bookable service row in the Services table, with English and Polish names and
 * descriptions plus an image. The language is chosen from the device's default locale on each
 * call. Its protected columns are shared with the ReservationTypeModel subclass. Services sort by
 * localized name with nulls first, and equal services match on every persisted column.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

@Table(name = "Services")
public class ReservationServiceModel extends Model implements Serializable, Comparable<ReservationServiceModel> {

    @Column
    @SerializedName("id")
    protected Long serverId;

    @Column
    @SerializedName("name_en")
    protected String nameEN;

    @Column
    @SerializedName("name_pl")
    protected String namePL;

    @Column
    @SerializedName("description_en")
    protected String descriptionEN;

    @Column
    @SerializedName("description_pl")
    protected String descriptionPL;

    @Column
    @SerializedName("image_hash")
    protected String imageHash;

    @Column
    @SerializedName("image_url")
    protected String imageURL;

    /**
     * Transient, so Java serialization skips it; compareTo makes a new one after deserialization.
     * Compares with the default locale's rules.
     */
    private transient Collator collator = Collator.getInstance();

    /**
     * Null names sort before all others, and two null names are equal; otherwise the collator
     * decides. For example, a null name against "Spa" gives -1.
     */
    @Override
    public int compareTo(ReservationServiceModel another) {
        if (getName() == null && another.getName() == null) {
            return 0;
        } else if (getName() == null) {
            return -1;
        } else if (another.getName() == null) {
            return 1;
        } else {
            if (collator == null) {
                collator = Collator.getInstance();
            }
            return collator.compare(getName(), another.getName());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only services compare by value: a type's own columns (price, duration) are not compared
        // here, so two types are never equal and their cached lists are always replaced.
        if (o == null || ReservationServiceModel.class != o.getClass()) return false;
        ReservationServiceModel that = (ReservationServiceModel) o;
        return AppUtils.equalsSafe(serverId, that.serverId) &&
                AppUtils.equalsSafe(nameEN, that.nameEN) &&
                AppUtils.equalsSafe(namePL, that.namePL) &&
                AppUtils.equalsSafe(descriptionEN, that.descriptionEN) &&
                AppUtils.equalsSafe(descriptionPL, that.descriptionPL) &&
                AppUtils.equalsSafe(imageHash, that.imageHash) &&
                AppUtils.equalsSafe(imageURL, that.imageURL);
    }

    /**
     * The Polish description is used only when the default language is "pl" and the Polish text is
     * non-empty; otherwise the English description is returned, which may itself be null.
     */
    public String getDescription() {
        String language = Locale.getDefault().getLanguage();
        return descriptionPL != null && descriptionPL.length() > 0 && "pl".equals(language) ? descriptionPL : descriptionEN;
    }

    protected String getImageHash() {
        return imageHash;
    }

    /**
     * Builds the URL through GuestSessionManager from the stored image_url value.
     */
    public String getImageURL() {
        return GuestSessionManager.getInstance().buildImageUrl(imageURL);
    }

    /**
     * Follows the same rule as getDescription: under a "pl" locale with an empty namePL, the
     * English name is returned.
     */
    public String getName() {
        String language = Locale.getDefault().getLanguage();
        return namePL != null && namePL.length() > 0 && "pl".equals(language) ? namePL : nameEN;
    }

    public Long getServerId() {
        return serverId;
    }
}
