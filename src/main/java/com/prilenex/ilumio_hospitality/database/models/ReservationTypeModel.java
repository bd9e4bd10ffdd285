/*
 * Adds the bookable variants of a service in their own Types table, on top of the service columns:
 * a duration, its formatted text and a price. Each variant links back to its parent service
 * through serviceId.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

@Table(name = "Types")
public class ReservationTypeModel extends ReservationServiceModel {

    /**
     * Not a column, so it stays null until setService fills it.
     */
    private ReservationServiceModel service;

    @Column
    @SerializedName("duration")
    private int duration;

    @Column
    @SerializedName("formatted_duration")
    private String formattedDuration;

    @Column
    @SerializedName("price")
    private BigDecimal price;

    /**
     * Holds the id of the parent service and is declared with cascade delete.
     */
    @Column(onDelete = Column.ForeignKeyAction.CASCADE)
    @SerializedName("reservation_service_id")
    private Long serviceId;

    public int getDuration() {
        return duration;
    }

    public String getFormattedDuration() {
        return formattedDuration;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public ReservationServiceModel getService() {
        return service;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setService(ReservationServiceModel service) {
        this.service = service;
    }
}
