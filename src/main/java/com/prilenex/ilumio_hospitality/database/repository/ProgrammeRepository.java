/*
 * Reads programme rows, either one by server id or all of those linked to a channel.
 * ChannelRepository uses the channel lookup to attach programmes when it loads channels.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;

import java.util.List;

public class ProgrammeRepository {

    private static volatile ProgrammeRepository instance;

    private ProgrammeRepository() {
    }

    public static ProgrammeRepository getInstance() {
        if (instance == null) {
            instance = new ProgrammeRepository();
        }
        return instance;
    }

    public ProgrammeModel getByServerId(Long serverId) {
        return new Select()
            .from(ProgrammeModel.class)
            .where("serverId = ?", serverId)
            .executeSingle();
    }

    /**
     * channelId is the channel's local row id, matched against the channel column that is set when
     * ChannelRepository saves programmes after setChannel. An id with no programmes gives an empty
     * list.
     */
    public List<ProgrammeModel> getByChannelId(Long channelId) {
        return new Select().from(ProgrammeModel.class)
            .where("channel = ?", channelId)
            .execute();
    }
}
