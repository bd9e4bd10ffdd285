/*
 * Wraps advert storage behind one shared instance. It looks adverts up and deletes them by the
 * external_id column, and turns a stored advert into a guest-addressed MessageModel that it saves
 * through MessageRepository. Deleting a single advert also cancels the notification with the same
 * id and posts a MessageDeletedEvent so listeners can refresh.
 */
package com.prilenex.ilumio_hospitality.database.adverts;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.prilenex.ilumio_hospitality.core.session.MessageDeletedEvent;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.NotificationHelper;
import com.prilenex.ilumio_hospitality.model.campaigns.Advert;
import com.prilenex.ilumio_hospitality.network.data.GuestData;

import org.joda.time.DateTime;

public class AdvertRepository {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain the repository.
     */
    private volatile static AdvertRepository instance;

    private AdvertRepository() {
    }

    public static AdvertRepository getInstance() {
        if (instance == null) {
            instance = new AdvertRepository();
        }
        return instance;
    }

    /**
     * Returns null and saves nothing when no advert has this external id or no guest session
     * exists. Otherwise the title and body are personalised with the guest's first name and
     * surname joined by a single space.
     */
    public MessageModel createAdvertMessage(int advertId) {
        Advert advert = findAdvert(advertId);
        if (advert == null || !GuestSessionManager.getInstance().hasGuestSession()) {
            return null;
        }
        GuestData guest = GuestSessionManager.getInstance().getGuestAccount().getGuest();

        String name = guest.getFirstName() + " " + guest.getSurname();

        MessageModel message = new MessageModel();
        // The message's server id is the advert's external id, the same id that findAdvert and
        // deleteAdvert match on.
        message.setServerId((long) advert.getExternalId());
        message.setTitle(advert.getMessageTitle(name));
        message.setBody(advert.getMessageBody(name));
        message.setCreatedDate(new DateTime());
        message.setImage(advert.getMessage().getImageUrl());
        message.setType(MessageModel.Type.ADVERT);
        // When surveys are pending for the advert's actions, the message is stored already read
        // and inactive instead of with the MessageModel defaults, unread and active.
        if (NotificationHelper.getInstance().areSurveysPending(advert.getMessage().getActions())) {
            message.setAsRead();
            message.setIsActive(false);
        }
        // The message is saved before it is returned, so the caller receives a persisted model.
        MessageRepository.getInstance().save(message);
        return message;
    }

    /**
     * Matches the external_id column, not the local row id; executeSingle yields the first
     * matching row, or null if there is none.
     */
    public Advert findAdvert(long advertId) {
        return new Select()
                .from(Advert.class)
                .where("external_id = ?", advertId)
                .executeSingle();
    }

    public void saveAdvert(Advert advert) {
        advert.saveAll();
    }

    public void deleteAllAdverts() {
        new Delete().from(Advert.class).execute();
    }

    /**
     * All three steps run in this order on every call: deleting the row, cancelling the
     * notification keyed by the same id, then posting the event.
     */
    public void deleteAdvert(long advertId) {
        new Delete().from(Advert.class).where("external_id = ?", advertId).execute();
        NotificationHelper.getInstance().cancelNotification(advertId);
        new MessageDeletedEvent().post();
    }
}
