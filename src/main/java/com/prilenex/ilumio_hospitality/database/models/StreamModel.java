/*
 * A stream entry stored in the "Streams" table and filled from JSON. It compares by value: equals
 * and hashCode both use the same five fields (server id, name, logo, channel id, playlist), not
 * the Model row identity.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.manager.AppUtils;

@Table(name = "Streams")
public class StreamModel extends Model {

    @Column
    @SerializedName("channel_id")
    private String channelId;
    @Column
    @SerializedName("logo")
    private String logo;
    @Column
    @SerializedName("name")
    private String name;
    @Column
    @SerializedName("playlist")
    private String playlist;
    /**
     * JSON "id" is kept here as serverId, separate from the row id that Model manages.
     */
    @Column
    @SerializedName("id")
    private Long   serverId;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class check, so a subclass instance is never equal to a plain StreamModel.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StreamModel that = (StreamModel) o;

        // Each field pair goes through AppUtils.equalsSafe. hashCode passes the same fields to
        // AppUtils.hashValues, so keep both lists in step when adding a field.
        return AppUtils.equalsSafe(serverId, that.serverId) &&
                AppUtils.equalsSafe(name, that.name) &&
                AppUtils.equalsSafe(logo, that.logo) &&
                AppUtils.equalsSafe(channelId, that.channelId) &&
                AppUtils.equalsSafe(playlist, that.playlist);

    }

    public String getChannelId() {
        return channelId;
    }

    public String getLogo() {
        return logo;
    }


    public String getName() {
        return name;
    }

    public String getPlaylist() {
        return playlist;
    }

    public Long getServerId() {
        return serverId;
    }

    @Override
    public int hashCode() {
        return AppUtils.hashValues(serverId, name, logo, channelId, playlist);
    }
}
