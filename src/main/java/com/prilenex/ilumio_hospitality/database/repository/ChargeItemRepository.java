/*
 * Replaces the cached charge items with the server list when the two differ, returning whether the
 * table was rewritten.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;

import java.util.List;

@SuppressWarnings("unchecked")
public class ChargeItemRepository {

    private static volatile ChargeItemRepository instance;

    private ChargeItemRepository() {
    }

    public static ChargeItemRepository getInstance() {
        if (instance == null) {
            instance = new ChargeItemRepository();
        }
        return instance;
    }

    /**
     * Null input returns false and changes nothing. Otherwise the lists are compared by size and
     * then element by element in order. A mismatch deletes every row and saves the new list in one
     * transaction.
     */
    public boolean replaceAll(List<ChargeItemModel> serverData) {
        if (serverData != null) {
            List<ChargeItemModel> dbData = getAll();
            if (dbData.size() == serverData.size() && dbData.equals(serverData)) {
                return false;
            }
            new Delete().from(ChargeItemModel.class).execute();
            DatabaseManager.getInstance().saveAll(serverData);
            return true;
        }
        return false;
    }

    /**
     * This method is static, so callers can read the items without going through getInstance.
     */
    public static List<ChargeItemModel> getAll() {
        return new Select()
                .from(ChargeItemModel.class)
                .execute();
    }
}
