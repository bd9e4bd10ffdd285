/*
 * Caches reservation types, each belonging to a service. replaceAll works in two scopes: with a
 * service id it compares and rewrites only that service's types, and without one it compares and
 * rewrites the whole table. Reads return one type by server id, all types, or the types of one
 * service.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ReservationTypeRepository {

    private static volatile ReservationTypeRepository instance;

    private ReservationTypeRepository() {
    }

    public static ReservationTypeRepository getInstance() {
        if (instance == null) {
            instance = new ReservationTypeRepository();
        }
        return instance;
    }

    public ReservationTypeModel getByServerId(long serverId) {
        return new Select().from(ReservationTypeModel.class)
                .where("serverId = ?", serverId).executeSingle();
    }

    public List<ReservationTypeModel> getByServiceId(Long serviceId) {
        return new Select().from(ReservationTypeModel.class)
                .where("serviceId = ?", serviceId)
                .execute();
    }

    /**
     * Returns true when rows were rewritten, and false when the input is null or the stored rows
     * already equal it. Example: service 7 has two stored types and the server sends three. The
     * sizes differ, so only service 7's rows are deleted and the three new types are saved.
     */
    public boolean replaceAll(Long serviceId, List<ReservationTypeModel> serverData) {
        if (serverData != null) {
            if (serviceId != null) {
                List<ReservationTypeModel> dbData = getByServiceId(serviceId);
                if (dbData.size() == serverData.size() && dbData.equals(serverData)) {
                    return false;
                }
                // Only this service's rows are deleted, while saveAll writes whatever serverData
                // holds.
                new Delete().from(ReservationTypeModel.class)
                        .where("serviceId = ?", serviceId).execute();
                DatabaseManager.getInstance().saveAll(serverData);
            } else {
                long start = System.currentTimeMillis();
                Set<Long> newServiceIds = new HashSet<>();
                for (ReservationTypeModel reservationType : serverData) {
                    if (!newServiceIds.contains(reservationType.getServiceId())) {
                        newServiceIds.add(reservationType.getServiceId());
                    }
                }
                // Without a service id the comparison covers every stored type, and a mismatch
                // empties the whole table before saving.
                List<ReservationTypeModel> dbData = this.getAll();
                if (dbData.size() == serverData.size() && dbData.equals(serverData)) {
                    return false;
                }
                new Delete().from(ReservationTypeModel.class).execute();
                DatabaseManager.getInstance().saveAll(serverData);
                return true;
            }
            return true;
        }
        return false;
    }

    public List<ReservationTypeModel> getAll() {
        return new Select().from(ReservationTypeModel.class).execute();
    }
}
