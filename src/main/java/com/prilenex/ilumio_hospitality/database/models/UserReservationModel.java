/*
 * A user's reservation, read from JSON and stored in "UserReservations". It gives a name in the
 * device language, an end time derived from the service type, and a display order. The serviceType
 * object is not a column. Call setServiceType before getEndDate, which adds that type's duration
 * to the start time.
 */
package com.prilenex.ilumio_hospitality.database.models;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

@Table(name = "UserReservations")
public class UserReservationModel extends Model implements Comparable<UserReservationModel> {

    @Column
    @SerializedName("created_at")
    private Date createDate;
    @Column
    @SerializedName("start_time")
    private DateTime  date;
    @Column
    @SerializedName("formatted_duration")
    private String formattedDuration;
    @Column
    @SerializedName("image_url")
    private String imageUrl;
    @Column
    @SerializedName("name_en")
    protected String nameEN;
    @Column
    @SerializedName("name_pl")
    protected String namePL;
    @Column
    @SerializedName("id")
    protected Long   serverId;

    /**
     * Not stored, so it is null after loading until setServiceType is called.
     */
    private ReservationTypeModel serviceType;

    @Column
    @SerializedName("reservation_type_id")
    private Long serviceTypeId;

    @Override
    public int compareTo(UserReservationModel another) {
        // Taken on each comparison, so the same pair can change order as time passes.
        DateTime now = DateTime.now();
        // Compare future reservations to each other
        if (date.isAfter(now) && another.date.isAfter(now)) {
            // When both reservations are after now, they are ordered by compareTo.
            return date.compareTo(another.date);
        }
        // Always show future reservations before past ones
        else {
            // Reached when at least one reservation is not in the future. If both are past, a
            // reservation from yesterday sorts before one from last week, so the newest comes
            // first.
            return another.date.compareTo(date);
        }
    }

    public DateTime getDate() {
        return date;
    }

    public DateTime getEndDate() {
        // Start plus the type's duration in minutes. For example, 14:00 with a duration of 90
        // gives 15:30. It needs serviceType to be set.
        return new DateTime(date).plusMinutes(serviceType.getDuration());
    }

    public String getFormattedDuration() {
        return formattedDuration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        // Uses namePL only when the default locale language is "pl" and namePL is non-empty.
        // Otherwise it uses nameEN, which may itself be null.
        String name = "";
        if ("pl".equals(Locale.getDefault().getLanguage())) {
            name = namePL;
        }

        if (TextUtils.isEmpty(name)) {
            name = nameEN;
        }
        return name;
    }

    public Long getServerId() {
        return serverId;
    }

    public ReservationTypeModel getServiceType() {
        return serviceType;
    }

    public Long getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceType(ReservationTypeModel serviceType) {
        this.serviceType = serviceType;
    }
}
