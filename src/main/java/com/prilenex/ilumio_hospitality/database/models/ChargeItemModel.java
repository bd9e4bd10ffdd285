/*
 * Stores one charge line in the ChargeItems table: an amount, a BigDecimal price, a name, a
 * creation time and a ChargeType category, all mapped from JSON keys. equals and hashCode use the
 * same six fields through AppUtils, and Serializable lets an item pass through Java serialization.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.manager.AppUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Table(name = "ChargeItems")
public class ChargeItemModel extends Model implements Serializable {

    @Column
    @SerializedName("id")
    private Long serverId;

    @Column
    @SerializedName("amount")
    private Integer amount;

    @Column
    @SerializedName("charge_type")
    private ChargeType chargeType;

    @Column
    @SerializedName("created_at")
    private Date createdAt;

    @Column
    @SerializedName("name")
    private String name;

    @Column
    @SerializedName("price")
    private BigDecimal price;

    public ChargeItemModel() {

    }

    /**
     * For items built locally, serverId, chargeType and createdAt stay null because this class
     * offers no setters for them.
     */
    public ChargeItemModel(BigDecimal price, String name, Integer amount) {
        this.price = price;
        this.name = name;
        this.amount = amount;
    }

    /**
     * Compares all six persisted fields with AppUtils.equalsSafe. hashCode passes the same six
     * fields to AppUtils.hashValues, so the two stay consistent as long as both helpers treat the
     * values alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChargeItemModel that = (ChargeItemModel) o;
        return AppUtils.equalsSafe(serverId, that.serverId) &&
                AppUtils.equalsSafe(amount, that.amount) &&
                AppUtils.equalsSafe(chargeType, that.chargeType) &&
                AppUtils.equalsSafe(createdAt, that.createdAt) &&
                AppUtils.equalsSafe(name, that.name) &&
                AppUtils.equalsSafe(price, that.price);
    }

    public Integer getAmount() {
        return amount;
    }

    public ChargeType getChargeType() {
        return chargeType;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Long getServerId() {
        return serverId;
    }

    @Override
    public int hashCode() {
        return AppUtils.hashValues(serverId, amount, chargeType, createdAt, name, price);
    }

    /**
     * Category of the charge, read from the charge_type key.
     */
    public enum ChargeType {
        FIAS_CHARGE,
        OTHERS,
        CONCIERGE,
        APPS,
        CHANNEL_PACKAGE,
        VOD,
        WIFI,
        SPA
    }
}
