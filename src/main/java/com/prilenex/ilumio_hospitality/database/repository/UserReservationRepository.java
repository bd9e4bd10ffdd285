/*
 * Keeps the guest's reservations, each joined to its reservation type and that type's service.
 * getAllWithJoins reads all three tables in one raw SQL query and builds the linked objects from
 * each row. replaceAll compares that joined list with the server list before rewriting the
 * reservation table. Single reservations can also be saved or deleted by server id.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;
import com.prilenex.ilumio_hospitality.manager.ModelCursorBinder;

import java.util.ArrayList;
import java.util.List;

public class UserReservationRepository {

    private static volatile UserReservationRepository instance;

    private UserReservationRepository() {
    }

    public static UserReservationRepository getInstance() {
        if (instance == null) {
            instance = new UserReservationRepository();
        }
        return instance;
    }

    public void save(UserReservationModel model) {
        model.save();
    }

    public void deleteByServerId(Long serverId) {
        new Delete().from(UserReservationModel.class).where("serverId = ? ", serverId).execute();
    }

    @SuppressWarnings("unchecked")
    public boolean replaceAll(List<UserReservationModel> serverData) {
        if (serverData != null) {
            // The comparison uses the joined list. A reservation whose type or service is missing
            // locally is absent from dbData, which makes the two lists differ.
            List<UserReservationModel> dbData = this.getAllWithJoins();
            if (dbData.size() == serverData.size() && dbData.equals(serverData)) {
                return false;
            }
            // Only reservation rows are replaced; type and service rows are left to their own
            // repositories.
            new Delete().from(UserReservationModel.class).execute();
            DatabaseManager.getInstance().saveAll(serverData);
            return true;
        }
        return false;
    }

    /**
     * @return all reservations with their service type and service loaded
     */
    public List<UserReservationModel> getAllWithJoins() {
        List<UserReservationModel> reservations = new ArrayList<>();

        // The select lists the columns of all three models, so one cursor row carries a
        // reservation, its type and its service. The join links the reservation's serviceTypeId to
        // the type's serverId, and the type's serviceId to the service's serverId. It uses the
        // table names UserReservations, Types and Services, and a plain join drops reservations
        // with no matching type or service.
        String selectQuery = new Select(
                ModelCursorBinder.getInstance().buildProjection(UserReservationModel.class, null),
                ModelCursorBinder.getInstance().buildProjection(ReservationTypeModel.class, null),
                ModelCursorBinder.getInstance().buildProjection(ReservationServiceModel.class, null))
                .from(UserReservationModel.class)
                .join(ReservationTypeModel.class)
                .on("Types.serverId = UserReservations.serviceTypeId")
                .join(ReservationServiceModel.class)
                .on("Services.serverId = Types.serviceId")
                .toSql();

        Cursor cursor = null;
        try {
            // rawQuery runs the built SQL directly on the database that ActiveAndroid opened.
            cursor = Cache.openDatabase().rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                UserReservationModel reservation = new UserReservationModel();
                // All three models are filled from the same cursor row, each taking its own
                // columns as laid out by the projections built above.
                ModelCursorBinder.getInstance().loadFromCursor(reservation, cursor, null);

                ReservationTypeModel type = new ReservationTypeModel();
                ModelCursorBinder.getInstance().loadFromCursor(type, cursor, null);

                ReservationServiceModel reservationService = new ReservationServiceModel();
                ModelCursorBinder.getInstance().loadFromCursor(reservationService, cursor, null);

                // The links are set in memory only; nothing is saved here.
                type.setService(reservationService);
                reservation.setServiceType(type);

                reservations.add(reservation);
            }
        } finally {
            // Closing in finally releases the cursor even if loading a row throws.
            cursor.close();
        }
        return reservations;
    }
}
