/*
 * Gives the repositories shared database operations through one lazily created instance. saveAll
 * writes a batch of models inside a single transaction, and clearAll wipes the cached tables.
 * Repositories call saveAll right after deleting their old rows, so a new server list is committed
 * as a whole or not at all.
 */
package com.prilenex.ilumio_hospitality.database;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.prilenex.ilumio_hospitality.database.models.ChannelModel;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.database.models.ProgrammeModel;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.models.ServerSlotModel;
import com.prilenex.ilumio_hospitality.database.models.StreamModel;
import com.prilenex.ilumio_hospitality.database.models.TimestampModel;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.campaigns.Advert;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertMessage;

import java.util.List;

@SuppressWarnings("unchecked")
public class DatabaseManager {

    private static final String TAG = AppUtils.tagFor(DatabaseManager.class);

    private static volatile DatabaseManager instance;

    private DatabaseManager() {
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public void saveAll(List<? extends Model> models) {
        // All saves share one transaction. If any save throws, setTransactionSuccessful is skipped
        // and endTransaction in the finally block rolls back every row of the batch. An empty list
        // commits nothing.
        ActiveAndroid.beginTransaction();
        try {
            for (Model model : models) {
                model.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void clearAll() {
        Log.d(DatabaseManager.TAG, "clear database");

        // Timestamps are removed first, so after a wipe TimestampRepository.getTime reports 0 for
        // every model.
        new Delete().from(TimestampModel.class).execute();

        // Each listed table is emptied by its own delete statement, outside any transaction.
        // Airport and hotel rows are not among the tables emptied here.
        new Delete().from(ChargeItemModel.class).execute();
        new Delete().from(ChannelModel.class).execute();
        new Delete().from(MessageModel.class).execute();
        new Delete().from(ProgrammeModel.class).execute();
        new Delete().from(ReservationServiceModel.class).execute();
        new Delete().from(ReservationTypeModel.class).execute();
        new Delete().from(ServerSlotModel.class).execute();
        new Delete().from(StreamModel.class).execute();
        new Delete().from(UserReservationModel.class).execute();
        new Delete().from(Advert.class).execute();
        new Delete().from(AdvertMessage.class).execute();
    }
}
