/*
 * Keeps channels and their programmes in step with server data. getAll reads the channels and
 * attaches each one's programmes through ProgrammeRepository. replaceAll compares that loaded list
 * with the server list, then deletes the channel rows, saves the channels, and saves their
 * programmes.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;

import java.util.List;

@SuppressWarnings("unchecked")
public class ChannelRepository {

    private static volatile ChannelRepository instance;

    private ChannelRepository() {
    }

    public static ChannelRepository getInstance() {
        if (instance == null) {
            instance = new ChannelRepository();
        }
        return instance;
    }

    public boolean replaceAll(List<ChannelModel> serverData) {
        boolean objectsDifferred = false;
        if (serverData != null) {
            List<ChannelModel> dbData = this.getAll();
            if (dbData.size() == serverData.size() && dbData.equals(serverData)) {
                return objectsDifferred;
            }

            objectsDifferred = true;

            new Delete().from(ChannelModel.class).execute();
            // Channels are saved before their programmes, so each channel already has its local
            // row when setChannel links a programme to it. Each channel's programmes are then
            // written in their own transaction.
            DatabaseManager.getInstance().saveAll(serverData);

            for (ChannelModel channel : serverData) {
                for (ProgrammeModel programme : channel.getProgrammes()) {
                    programme.setChannel(channel);
                }
                DatabaseManager.getInstance().saveAll(channel.getProgrammes());
            }
        }
        return objectsDifferred;
    }

    /**
     * @return all channels with their programmes loaded
     */
    public List<ChannelModel> getAll() {
        // Each channel costs one extra query for its programmes, so loading N channels runs N + 1
        // selects.
        List<ChannelModel> channels = new Select()
                .from(ChannelModel.class).execute();
        for (ChannelModel channel : channels) {
            // getId is the channel's local row id, which ProgrammeRepository matches against the
            // programme's channel column.
            channel.setProgrammes(ProgrammeRepository
                    .getInstance().getByChannelId(channel.getId()));
        }
        return channels;
    }
}
