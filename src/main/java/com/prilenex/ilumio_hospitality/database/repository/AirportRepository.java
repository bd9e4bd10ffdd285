/*
 * Mirrors the server's airport list in the local table. replaceAll compares the stored rows with
 * the new list and rewrites the table only when they differ, reporting whether it did.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.AirportModel;

import java.util.List;

@SuppressWarnings("unchecked")
public class AirportRepository {

    private static volatile AirportRepository instance;

    private AirportRepository() {
    }

    public static AirportRepository getInstance() {
        if (instance == null) {
            instance = new AirportRepository();
        }
        return instance;
    }

    /**
     * Returns true only when rows were replaced, and a null list leaves the table untouched.
     * List.equals treats the same elements in the same order as unchanged: two stored airports and
     * the same two from the server give false and no write.
     */
    public boolean replaceAll(List<AirportModel> serverData) {
        if (serverData != null) {
            List<AirportModel> dbData = this.getAll();
            if ((dbData == null || dbData.size() == serverData.size()) && dbData.equals(serverData)) {
                return false;
            }
            new Delete().from(AirportModel.class).execute();
            DatabaseManager.getInstance().saveAll(serverData);
            return true;
        }
        return false;
    }

    public List<AirportModel> getAll() {
        return new Select().from(AirportModel.class).execute();
    }
}
