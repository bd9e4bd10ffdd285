/*
 * Shows message notifications with a custom layout, building them on a single background thread
 * because the message image is loaded synchronously. showNotificationAsync hands the message to
 * NotificationRunnable, which calls back into showNotification on the executor thread. The
 * notification id is the message's server id, so cancelNotification with the same id removes it
 * and a repeat id replaces the earlier one. areSurveysPending separately checks survey actions
 * against the guest account.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.MessageActivity;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;
import com.prilenex.ilumio_hospitality.model.enums.campaigns.ActionType;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationHelper {

    private static volatile NotificationHelper instance;
    /**
     * Application context, so the helper outlives any activity.
     */
    private Context context;
    /**
     * One worker thread runs notifications in submission order and keeps blocking image loads off
     * the caller.
     */
    private ExecutorService executor;
    /**
     * Looked up on first use by getNotificationManager.
     */
    private NotificationManager notificationManager;

    private NotificationHelper() {
        context = LumioApplication.getAppContext();
        executor = Executors.newSingleThreadExecutor();
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private Notification buildNotification(MessageModel message) {
        Intent mNotificationIntent = MessageActivity.createIntent(context, message.getServerId());

        // The request code is the current time cast to int, which gives each PendingIntent its own
        // code; FLAG_UPDATE_CURRENT updates the extras if one already matches.
        PendingIntent mNotificationPendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(),
                mNotificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews notificationView = buildRemoteViews(message);
        Notification mNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.message)
                .setDefaults(3)
                .setAutoCancel(true)
                .setContentIntent(mNotificationPendingIntent)
                .setContentTitle(message.getTitle())
                .build();
        // Replaces the built content view with the custom layout from buildRemoteViews.
        mNotification.contentView = notificationView;

        return mNotification;
    }

    private NotificationManager getNotificationManager() {
        if(notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    private RemoteViews buildRemoteViews(MessageModel message) {

        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_message);

        // A non-empty image URL shows the centre-crop view with the synchronously loaded bitmap;
        // otherwise the centre-inside view shows the message drawable.
        if (message.getImage() != null && message.getImage().length() > 0) {
            notificationView.setViewVisibility(R.id.notification_message_imagecentercrop, View.VISIBLE);
            notificationView.setImageViewBitmap(R.id.notification_message_imagecentercrop, ImageLoader.getInstance().loadImageSync(message.getImage()));
        } else {
            notificationView.setViewVisibility(R.id.notification_message_imagecenterinside, View.VISIBLE);
            notificationView.setImageViewResource(R.id.notification_message_imagecenterinside, R.drawable.message);

        }
        // Title and body are parsed as HTML, so markup in them is rendered.
        notificationView.setTextViewText(R.id.notification_message_title, Html.fromHtml(message.getTitle()));
        notificationView.setTextViewText(R.id.notification_message_text, Html.fromHtml(message.getBody()));
        notificationView.setTextViewText(R.id.notification_message_date, DateFormats.timeFormat.format(message.getCreatedDate().toDate()));
        return notificationView;
    }

    /**
     * Package-private and run on the executor thread through NotificationRunnable.
     */
    final void showNotification(MessageModel message) {

        Notification mNotification = buildNotification(message);
        // The Long server id is narrowed to int; cancelNotification uses the same conversion so
        // the ids match.
        getNotificationManager().notify(message.getServerId().intValue(), mNotification);
    }

    public void showNotificationAsync(MessageModel message) {
        executor.execute(NotificationRunnable.create(this, message));
    }

    public void cancelNotification(Long id) {
        getNotificationManager().cancel(id.intValue());
    }

    /**
     * Returns true only for a non-empty list whose every action is a SURVEY the guest has already
     * filled. Example: one SURVEY action with value "5" that is filled gives true; adding any
     * non-survey action gives false; null or empty gives false.
     */
    public boolean areSurveysPending(List<AdvertAction> actions) {
        if (actions == null || actions.size() == 0) {
            return false;
        }
        for(AdvertAction action : actions) {
            if (action.getActionType() != ActionType.SURVEY) {
                return false;
            }
            // The action value is parsed as an int and widened; a non-numeric value throws
            // NumberFormatException.
            long id = Integer.parseInt(action.getValue());
            if (!GuestSessionManager.getInstance().getGuestAccount().isSurveyFilled(id)) {
                return false;
            }
        }

        return true;
    }
}
