/*
 * Holds one programme guide entry in the Programmes table, linked to its channel, with a start
 * date, duration text, two descriptions and local watch and record flags. The end time is not
 * stored. getTill derives it from the start and the duration and caches it in memory. When the
 * referenced channel row is deleted, its programmes are deleted with it.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.DateFormats;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

@Table(name = "Programmes")
public class ProgrammeModel extends Model {

    @Column
    @SerializedName("id")
    private Long serverId;

    @Column
    @SerializedName("event_name")
    private String name;

    @Column
    @SerializedName("duration")
    private String duration;

    @Column
    @SerializedName("start")
    private Date startDate;

    @Column
    @SerializedName("desc1")
    private String shortDescription;

    @Column
    @SerializedName("desc2")
    private String description;

    /**
     * A local scheduling flag with no JSON key; it is still saved as a column, as is
     * isRecordingScheduled.
     */
    @Column
    private boolean isWatchingScheduled;

    @Column
    private boolean isRecordingScheduled;

    /**
     * Not a column, so it is null after any load until getTill computes it.
     */
    private Date endDate;

    /**
     * Foreign key to the owning channel, declared with cascade delete.
     */
    @Column(onDelete = Column.ForeignKeyAction.CASCADE)
    public ChannelModel channel;

    /**
     * Also compares the cached endDate, which stays null until getTill has run on that instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProgrammeModel programModel = (ProgrammeModel) o;
        return AppUtils.equalsSafe(serverId, programModel.serverId) &&
                AppUtils.equalsSafe(name, programModel.name) &&
                AppUtils.equalsSafe(duration, programModel.duration) &&
                AppUtils.equalsSafe(startDate, programModel.startDate) &&
                AppUtils.equalsSafe(shortDescription, programModel.shortDescription) &&
                AppUtils.equalsSafe(description, programModel.description) &&
                AppUtils.equalsSafe(endDate, programModel.endDate);
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Long getServerId() {
        return serverId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Date getSince() {
        return startDate;
    }

    /**
     * Requires a non-null start date.
     */
    public long getSinceTime() {
        return startDate.getTime();
    }

    /**
     * Parses duration with secondsTimeFormat, then adds only its hour and minute fields to
     * startDate. For example, a duration that parses to 1 hour 45 minutes on a 20:30 start gives
     * 22:15; any seconds are not added. If parsing fails, the stack trace is printed, endDate
     * stays null, and the next call tries again.
     */
    public Date getTill() {
        //setting start date + duration
        if (endDate == null) {
            Date durationDate;
            try {
                durationDate = DateFormats.secondsTimeFormat.parse(duration);
                Calendar durationCalendar = Calendar.getInstance();
                durationCalendar.setTime(durationDate);

                Calendar endDateCalendar = Calendar.getInstance();
                endDateCalendar.setTime(startDate);

                endDateCalendar.add(Calendar.HOUR_OF_DAY, durationCalendar.get(Calendar.HOUR_OF_DAY));
                endDateCalendar.add(Calendar.MINUTE, durationCalendar.get(Calendar.MINUTE));

                endDate = endDateCalendar.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return endDate;
    }

    @Override
    public int hashCode() {
        return AppUtils.hashValues(serverId, name, duration, startDate, shortDescription, description, endDate);
    }

    public boolean isRecordingScheduled() {
        return isRecordingScheduled;
    }

    public boolean isWatchingScheduled() {
        return isWatchingScheduled;
    }

    public void setChannel(ChannelModel channel) {
        this.channel = channel;
    }

    public void setRecordingScheduled(boolean recordingScheduled) {
        isRecordingScheduled = recordingScheduled;
    }

    public void setWatchingScheduled(boolean watchingScheduled) {
        isWatchingScheduled = watchingScheduled;
    }

}
