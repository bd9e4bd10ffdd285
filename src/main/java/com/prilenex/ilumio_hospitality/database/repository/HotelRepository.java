/*
 * Holds the cached hotel list: replaceAll rewrites it from server data when it differs, and
 * getByServerId looks up one hotel by its server id.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;

import java.util.List;

@SuppressWarnings("unchecked")
public class HotelRepository {

    private static volatile HotelRepository instance;

    private HotelRepository() {
    }

    public static HotelRepository getInstance() {
        if (instance == null) {
            instance = new HotelRepository();
        }
        return instance;
    }

    /**
     * Returns true only when the table was cleared and refilled. Null input, or a list of the same
     * size with equal elements in the same order, leaves the rows as they are.
     */
    public boolean replaceAll(List<HotelModel> serverData) {
        if (serverData != null) {
            List<HotelModel> dbData = this.getAll();
            if ((dbData == null || dbData.size() == serverData.size()) && dbData.equals(serverData)) {
                return false;
            }
            new Delete().from(HotelModel.class).execute();
            DatabaseManager.getInstance().saveAll(serverData);
            return true;
        }
        return false;
    }

    public HotelModel getByServerId(long serverId) {
        // executeSingle returns the first matching row, or null when no hotel has that server id.
        return new Select().from(HotelModel.class).where("serverId = ?", serverId).executeSingle();
    }

    public List<HotelModel> getAll() {
        return new Select().from(HotelModel.class).execute();
    }
}
