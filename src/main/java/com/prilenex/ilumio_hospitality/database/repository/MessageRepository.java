/*
 * Stores guest messages and finds the actions of an advert. A server message list replaces the
 * non-advert rows only when it differs from the currently active messages. Single messages can be
 * saved, marked read, or deleted by server id, and the class also returns the newest non-advert
 * message and the unread count.
 */
package com.prilenex.ilumio_hospitality.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.model.campaigns.Advert;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;

import java.util.List;

public class MessageRepository {

    private static volatile MessageRepository instance;

    private MessageRepository() {
    }

    public static MessageRepository getInstance() {
        if (instance == null) {
            instance = new MessageRepository();
        }
        return instance;
    }

    public MessageModel getByServerId(Long serverId) {
        return new Select()
                .from(MessageModel.class)
                .where("serverId = ?", serverId)
                .executeSingle();
    }

    /**
     * The message id is matched against the advert's external_id column. The method returns null
     * when no advert matches or the advert has no message, so callers must handle null as well as
     * an empty action list.
     */
    public List<AdvertAction> getAdvertActions(long messageId) {
        Advert advert = new Select().from(Advert.class)
                .where("external_id = ?", messageId).executeSingle();
        if (advert != null && advert.getMessage() != null) {
            return advert.getMessage().getActions();
        }
        return null;
    }

    public void save(MessageModel messageModel) {
        messageModel.save();
    }

    @SuppressWarnings("unchecked")
    public boolean replaceAll(List<MessageModel> serverData) {
        boolean objectsDifferrent = false;
        if (serverData != null) {
            // Only active rows take part in the comparison, but the delete below removes every
            // non-advert message, active or not.
            List<MessageModel> dbData = this.getActive();
            if (dbData.size() != serverData.size() || !dbData.equals(serverData)) {
                objectsDifferrent = true;
                // Rows of type ADVERT are kept; all other messages are removed before the new list
                // is saved in one transaction.
                new Delete().from(MessageModel.class).where("type != ?", MessageModel.Type.ADVERT).execute();
                DatabaseManager.getInstance().saveAll(serverData);
            }
        }
        return objectsDifferrent;
    }

    public MessageModel getLatest() {
        // Adverts are skipped. Ordering by createdDate descending and taking a single row gives
        // the newest message, or null when there is none.
        return new Select().from(MessageModel.class)
                .where("type != ?", MessageModel.Type.ADVERT)
                .orderBy("createdDate desc")
                .executeSingle();
    }

    public void markAsRead(MessageModel messageModel) {
        // The read flag reaches the database only through the save that follows.
        messageModel.setAsRead();
        messageModel.save();
    }

    public void deleteByServerId(Long serverId) {
        new Delete().from(MessageModel.class).where("serverId = ? ", serverId).execute();
    }

    public List<MessageModel> getActive() {
        // A message counts as active when its isActive column is 1.
        return new Select().from(MessageModel.class).where("isActive == ?", 1)
                .execute();
    }

    public int getUnreadCount() {
        // Counts by loading every unread row and taking the list size. Adverts are included,
        // because no type filter is applied.
        return new Select().from(MessageModel.class)
                .where("unread = 1")
                .execute().size();
    }
}
