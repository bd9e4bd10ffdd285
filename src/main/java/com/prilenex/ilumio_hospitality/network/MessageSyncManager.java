/*
 * Polls the server for messages every 60 seconds on one background thread and posts a notification
 * for each new message. Results arrive as MessagesResult events in onEvent and are processed
 * there. A notification is shown for each message that is unread, not an advert and newer than the
 * last notified time, and a ReloadEvent is then posted. In force-update mode only one fetch is
 * made, and the next run stops the manager. start and stop are synchronized; changing the mode
 * restarts the polling.
 */
package com.prilenex.ilumio_hospitality.network;

import android.util.Log;

import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.core.session.ReloadEvent;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.NotificationHelper;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.MessagesResponse;
import com.prilenex.ilumio_hospitality.network.results.MessagesResult;

import org.joda.time.DateTime;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;

public class MessageSyncManager {
    private static final String TAG = AppUtils.tagFor(MessageSyncManager.class);
    private static volatile MessageSyncManager instance;

    /**
     * Epoch milliseconds of the newest message already notified or stored. It is seeded in start,
     * so messages present before polling began are not notified.
     */
    private long lastMessageTime = 0;

    private ScheduledExecutorService scheduler;

    /**
     * When true, the manager runs in one-shot mode; started records whether the single fetch has
     * already been sent.
     */
    boolean forceUpdate;
    boolean started;

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Force mode trace: the first run sees started false, fetches and sets started; the
            // next run 60 seconds later calls stop. In normal mode started is set but never read,
            // so every run fetches.
            if (forceUpdate && started) {
                stop();
            } else {
                MiddlewareClient.getInstance().getMessages(ForceUpdate.YES, NotifyOnlyIfChanged.YES);
                started = true;
            }
        }
    };

    public static MessageSyncManager getInstance() {
        if (instance == null) {
            instance = new MessageSyncManager();
        }
        return instance;
    }

    private ResponseCallback<MessagesResponse> responseCallback = new ResponseCallback<MessagesResponse>() {
        @Override
        public void onSuccess(MessagesResponse messagesResponse) {
            // A ReloadEvent is posted only when a message list actually came back.
            if (messagesResponse != null && messagesResponse.getMessages() != null) {
                processMessages(messagesResponse.getMessages());

                new ReloadEvent().post();
            }
        }

        @Override
        public void onError(RetrofitError error) {
        }
    };

    private void processMessages(List<MessageModel> messages) {
        // Newest first: the loop stops at the first message that is not newer than the last one
        // notified before this list, and skips read messages and adverts on the way.
        Collections.sort(messages);
        // A snapshot of the last notified time is taken before the loop, because lastMessageTime
        // rises inside it. For example, with a stored value of 100 and messages at 300, 200 and
        // 50: 300 and 200 are both notified against 100, then 50 ends the loop, and
        // lastMessageTime becomes 300.
        long notifiedTime = lastMessageTime;
        for (MessageModel message : messages) {
            if (!message.isRead() && message.getCreatedDate().getMillis() > notifiedTime &&
                    message.getType() != MessageModel.Type.ADVERT) {
                lastMessageTime = Math.max(lastMessageTime, message.getCreatedDate().getMillis());

                NotificationHelper.getInstance().showNotificationAsync(message);
            } else if (message.getCreatedDate().getMillis() <= notifiedTime) {
                break;
            }
        }
    }

    private long getLastMessageTime() {
        MessageModel latest = MessageRepository.getInstance().getLatest();
        // With no stored message, or one without a date, the current time is used, so only
        // messages created after start trigger notifications.
        return latest != null && latest.getCreatedDate() != null ? latest.getCreatedDate().getMillis()
                : DateTime.now().getMillis();
    }

    public synchronized void start(boolean forceUpdate) {
        // Calling start with the other mode stops the running poller so it restarts below in the
        // new mode; the same mode while running does nothing.
        if (this.forceUpdate != forceUpdate) {
            stop();
        }
        if (scheduler == null) {
            Log.i(TAG, "START");

            this.forceUpdate = forceUpdate;
            started = false;

            // EventBus throws if a subscriber registers twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            lastMessageTime = getLastMessageTime();

            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(refreshTask, 0, 60, TimeUnit.SECONDS);
        }
    }

    /**
     * Normal mode; if a force-mode poller is running, this restarts it in normal mode.
     */
    public void start() {
        start(false);
    }

    public synchronized void stop() {
        if (scheduler != null) {
            Log.i(TAG, "STOP");
            scheduler.shutdown();
            scheduler = null;

            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(MessagesResult result) {
        responseCallback.handleResponse(result);
    }

}
