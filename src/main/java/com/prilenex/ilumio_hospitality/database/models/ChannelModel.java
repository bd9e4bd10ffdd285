/*
 * Holds a TV channel row in the Channels table, with its programme entries, display order, logo
 * and server id mapped from JSON keys. A currentEpgId that is not stored marks the current
 * programme. getCurrentEpg resolves it against the programme list, and getPlaylist resolves the
 * channel's stream through StreamRepository by server id. Channels sort by global ordering.
 */
package com.prilenex.ilumio_hospitality.database.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.repository.StreamRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;

import java.util.List;

@Table(name = "Channels")
public class ChannelModel extends Model implements Comparable<ChannelModel> {

    @Column
    @SerializedName("id")
    private Long serverId;

    @Column
    @SerializedName("name")
    private String name;

    @Column
    @SerializedName("entries")
    private List<ProgrammeModel> programmes;

    @Column
    @SerializedName("global_ordering")
    private int globalOrdering;

    @Column
    @SerializedName("logo")
    private String iconUrl;

    /**
     * Not a column, so it is never stored. -1 means no current programme has been set;
     * getCurrentEpg then finds no match unless a programme's server id is -1.
     */
    private long currentEpgId = -1;

    /**
     * Sorts by ascending global ordering. For example, 3 against 7 gives -4, so the channel
     * ordered 3 comes first.
     */
    @Override
    public int compareTo(ChannelModel oth) {
        return globalOrdering - oth.getGlobalOrdering();

    }

    /**
     * Includes currentEpgId, so choosing another programme changes both equality and hashCode.
     * Don't change it while the channel is held in a hash-based collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelModel channelModel = (ChannelModel) o;
        return AppUtils.equalsSafe(serverId, channelModel.serverId) &&
                AppUtils.equalsSafe(name, channelModel.name) &&
                AppUtils.equalsSafe(programmes, channelModel.programmes) &&
                AppUtils.equalsSafe(globalOrdering, channelModel.globalOrdering) &&
                AppUtils.equalsSafe(iconUrl, channelModel.iconUrl) &&
                AppUtils.equalsSafe(currentEpgId, channelModel.currentEpgId);
    }

    /**
     * Scans the programmes in list order and returns the first one whose server id equals
     * currentEpgId.
     */
    public ProgrammeModel getCurrentEpg() {
        for (ProgrammeModel programme : programmes)
            if (programme.getServerId() == currentEpgId)
                return programme;
        return null;
    }

    public long getCurrentEpgId() {
        return currentEpgId;
    }

    public int getGlobalOrdering() {
        return globalOrdering;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Queries StreamRepository on every call and returns null when no stream exists for this
     * channel's server id.
     */
    public String getPlaylist() {
        StreamModel stream = StreamRepository.getInstance().getByChannelId(serverId);
        return stream != null ? stream.getPlaylist() : null;
    }

    public List<ProgrammeModel> getProgrammes() {
        return programmes;
    }

    public Long getServerId() {
        return serverId;
    }

    @Override
    public int hashCode() {
        return AppUtils.hashValues(serverId, name, programmes, globalOrdering, iconUrl, currentEpgId);
    }

    public void setCurrentEpgId(long currentEpgId) {
        this.currentEpgId = currentEpgId;
    }

    public void setProgrammes(List<ProgrammeModel> programmes) {
        this.programmes = programmes;
    }

}
