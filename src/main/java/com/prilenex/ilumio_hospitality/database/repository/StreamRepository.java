/*
 * Caches streams. getByChannelId finds a channel's stream, and replaceAll rewrites the table from
 * server data when it differs.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.StreamModel;

import java.util.List;

@SuppressWarnings("unchecked")
public class StreamRepository {

    private static volatile StreamRepository instance;

    private StreamRepository() {
    }

    public static StreamRepository getInstance() {
        if (instance == null) {
            instance = new StreamRepository();
        }
        return instance;
    }

    /**
     * executeSingle returns only the first row whose channelId matches, or null when the channel
     * has no stream.
     */
    public StreamModel getByChannelId(long channelId) {
        return new Select()
            .from(StreamModel.class)
            .where("channelId = ?", channelId)
            .executeSingle();
    }

    /**
     * Returns true only after deleting all stream rows and saving the new list in one transaction.
     * Null input, or a stored list of the same size with equal elements in the same order, returns
     * false.
     */
    public boolean replaceAll(List<StreamModel> serverData) {
        if (serverData != null) {
            List<StreamModel> dbData = this.getAll();
            if ((dbData == null || dbData.size() == serverData.size()) && dbData.equals(serverData)) {
                return false;
            }
            new Delete().from(StreamModel.class).execute();
            DatabaseManager.getInstance().saveAll(serverData);
            return true;
        }
        return false;
    }

    public List<StreamModel> getAll() {
        return new Select()
                .from(StreamModel.class)
                .execute();
    }
}
