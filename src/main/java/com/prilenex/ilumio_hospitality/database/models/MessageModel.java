/*
 * Models an inbox message row in the Messages table, either received from the server or built
 * locally, as AdvertRepository does for adverts. Read state lives in two columns that setAsRead
 * updates together: a read time and an unread flag. Deletion is only a marker held in deletedDate,
 * and isActive is a flag with no JSON key. Messages sort newest first, and the image is stored as
 * given and expanded into a full URL by GuestSessionManager when read.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.DateFormats;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;

@SuppressWarnings("UnusedDeclaration")
@Table(name = "Messages")
public class MessageModel extends Model implements Serializable, Comparable<MessageModel> {

    @Column
    @SerializedName("id")
    private Long serverId;

    @Column
    @SerializedName("message_type")
    private Type type;

    @Column
    @SerializedName("title")
    private String title;

    @Column
    @SerializedName("body")
    private String body;

    @Column
    @SerializedName("image")
    private String image;

    @Column
    @SerializedName("created_time")
    private DateTime createdDate;

    @Column
    @SerializedName("read_time")
    private DateTime readDate;

    @Column
    @SerializedName("deleted_date")
    private Date deletedDate;

    /**
     * Defaults to true and is not part of equals or hashCode.
     */
    @Column
    private boolean isActive = true;

    /**
     * New messages start unread until setAsRead or setUnread changes this.
     */
    @Column
    @SerializedName("unread")
    private boolean unread = true;

    @Column
    @SerializedName("deletable")
    private boolean deletable;

    /**
     * The arguments are reversed to sort by descending creation time. For example, a message
     * created at 12:00 comes before one created at 10:00. Both created dates must be non-null.
     */
    @Override
    public int compareTo(MessageModel another) {
        return another.getCreatedDate().compareTo(createdDate);
    }

    /**
     * Leaves out isActive and deletable, so messages that differ only in those flags are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageModel that = (MessageModel) o;
        return AppUtils.equalsSafe(serverId, that.serverId) &&
                AppUtils.equalsSafe(type, that.type) &&
                AppUtils.equalsSafe(title, that.title) &&
                AppUtils.equalsSafe(body, that.body) &&
                AppUtils.equalsSafe(image, that.image) &&
                AppUtils.equalsSafe(createdDate, that.createdDate) &&
                AppUtils.equalsSafe(readDate, that.readDate) &&
                AppUtils.equalsSafe(deletedDate, that.deletedDate) &&
                AppUtils.equalsSafe(unread, that.unread);
    }

    public String getBody() {
        return body;
    }

    public DateTime getCreatedDate() {
        return createdDate;
    }

    public Date getDeletedDate() {
        return deletedDate;
    }

    /**
     * Formats with the shared euDateTimeFormat and requires createdDate to be set.
     */
    public String getFormattedCreateDate() {
        return DateFormats.euDateTimeFormat.format(createdDate.toDate());
    }

    /**
     * Returns the URL built by GuestSessionManager, not the raw stored value that setImage takes.
     */
    public String getImage() {
        return GuestSessionManager.getInstance().buildImageUrl(image);
    }

    public DateTime getReadDate() {
        return readDate;
    }

    public Long getServerId() {
        return serverId;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return AppUtils.hashValues(serverId, type, title, body, image, createdDate, readDate, deletedDate, unread);
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isDeletable() {
        return deletable;
    }

    /**
     * Deletion is a marker, not removal of the row: a non-null deletedDate means deleted.
     */
    public boolean isDeleted() {
        return deletedDate != null;
    }

    public boolean isRead() {
        return !unread;
    }

    public boolean isUnread() {
        return unread;
    }

    /**
     * Stamps the current time; setAsUndeleted clears it again.
     */
    public void setAsDeleted() {
        deletedDate = new Date();
    }

    /**
     * Sets readDate and clears unread together, so isRead and getReadDate agree. setUnread by
     * itself leaves readDate untouched.
     */
    public void setAsRead() {
        this.readDate = DateTime.now();
        this.unread = false;
    }

    public void setAsUndeleted() {
        deletedDate = null;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatedDate(DateTime createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setDeletedDate(Date deletedDate) {
        this.deletedDate = deletedDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setReadDate(DateTime readDate) {
        this.readDate = readDate;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * AdvertRepository assigns ADVERT to the messages it builds from adverts.
     */
    public enum Type {
        NORMAL,
        DISCREET,
        ALERT,
        ADVERTISEMENT,
        ADVERT
    }

}
