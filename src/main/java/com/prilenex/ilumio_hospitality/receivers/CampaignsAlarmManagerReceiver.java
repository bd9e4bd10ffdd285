/*
 * Handles an alarm broadcast for one advert: it reads the advert id from the intent and asks the
 * advert repository for the matching message. Only when that message exists and is active does it
 * post a logout event and a reload event, and then show the message as a notification.
 */
package com.prilenex.ilumio_hospitality.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilenex.ilumio_hospitality.core.session.LogoutEvent;
import com.prilenex.ilumio_hospitality.core.session.ReloadEvent;
import com.prilenex.ilumio_hospitality.database.adverts.AdvertRepository;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.manager.NotificationHelper;

public class CampaignsAlarmManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int advertId = intent.getIntExtra("advert_id", -1);
        if (advertId != -1) {
            MessageModel message = AdvertRepository.getInstance().createAdvertMessage(advertId);
            if (message != null && message.isActive()) {
                new LogoutEvent().post();
                new ReloadEvent().post();
                NotificationHelper.getInstance().showNotificationAsync(message);
            }
        }
    }
}
