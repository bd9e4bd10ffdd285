/*
 * Caches reservation services. getByServerId finds one service by its server id, and replaceAll
 * swaps the whole table for the server list when the two differ, reporting whether it did.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;

import java.util.List;

@SuppressWarnings("unchecked")
public class ReservationServiceRepository {

    private static volatile ReservationServiceRepository instance;

    private ReservationServiceRepository() {
    }

    public static ReservationServiceRepository getInstance() {
        if (instance == null) {
            instance = new ReservationServiceRepository();
        }
        return instance;
    }

    /**
     * Returns the first match, or null when no service has that server id.
     */
    public ReservationServiceModel getByServerId(long serverId) {
        return new Select().from(ReservationServiceModel.class)
                .where("serverId = ?", serverId).executeSingle();
    }

    /**
     * Null input does nothing and returns false. Equal size alone is not enough, because both
     * lists must also match element by element in order. The same services in a different order
     * still trigger a full delete and resave.
     */
    public boolean replaceAll(List<ReservationServiceModel> serverData) {
        if (serverData != null) {
            List<ReservationServiceModel> dbData = getAll();
            if (dbData.size() == serverData.size() && dbData.equals(serverData)) {
                return false;
            }
            new Delete().from(ReservationServiceModel.class).execute();
            DatabaseManager.getInstance().saveAll(serverData);
            return true;
        }
        return false;
    }

    public List<ReservationServiceModel> getAll() {
        return new Select()
                .from(ReservationServiceModel.class)
                .execute();
    }
}
