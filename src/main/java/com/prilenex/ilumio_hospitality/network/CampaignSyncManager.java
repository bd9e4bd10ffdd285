/*
 * Keeps the stored adverts and their alarms in line with the server campaign. start registers this
 * object on the EventBus and runs a task on one background thread, first at once and then 60
 * seconds after each run ends, which asks MiddlewareClient for the campaign. The result comes back
 * as a CampaignResult event in onEvent, which passes it through ResponseCallback to
 * handleCampaign. handleCampaign acts only when the campaign's updatedAt differs from the last
 * value it applied. When it does, it deletes all adverts, cancels all alarms and then saves and
 * schedules the new set. stop shuts down the thread and unregisters from the EventBus.
 */
package com.prilenex.ilumio_hospitality.network;

import android.content.Context;
import android.util.Log;

import com.prilenex.ilumio_hospitality.alarms.AdvertAlarmScheduler;
import com.prilenex.ilumio_hospitality.database.adverts.AdvertRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.campaigns.Advert;
import com.prilenex.ilumio_hospitality.model.enums.campaigns.EventType;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.campaigns.CampaignResponse;
import com.prilenex.ilumio_hospitality.network.results.campaigns.CampaignResult;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;

public class CampaignSyncManager {
    private static final String TAG = AppUtils.tagFor(CampaignSyncManager.class);
    private static volatile CampaignSyncManager instance;

    /**
     * The updatedAt of the last campaign that was applied. start resets it, so a campaign is
     * compared against a fresh value after each restart.
     */
    private String lastUpdatedAt = "";

    private ScheduledExecutorService scheduler;
    private AdvertAlarmScheduler advertScheduler;

    private Context context;

    /**
     * Only sends the request; the response is handled later through onEvent, not by this task.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            MiddlewareClient.getInstance().getCampaigns();
        }
    };

    public static CampaignSyncManager getInstance() {
        if (instance == null) {
            instance = new CampaignSyncManager();
        }
        return instance;
    }

    private ResponseCallback<CampaignResponse> responseCallback = new ResponseCallback<CampaignResponse>() {
        @Override
        public void onSuccess(CampaignResponse response) {
            handleCampaign(response);
        }

        // Overriding onError with an empty body replaces the default, which posts an error-message
        // event, so a failed poll shows nothing and is simply retried on the next run.
        @Override
        public void onError(RetrofitError error) {
        }
    };

    private void handleCampaign(CampaignResponse response) {
        List<Advert> adverts = response.getCampaign().getAdverts();

        // An unchanged updatedAt means the same campaign, so stored adverts and alarms are left
        // alone and nothing is rescheduled every minute.
        if (lastUpdatedAt.equals(response.getCampaign().getUpdatedAt())) {
            Log.i(TAG, "Skip");
        } else {
            // Everything is cleared before saving, so adverts dropped from the campaign disappear
            // and alarms are not scheduled twice.
            AdvertRepository.getInstance().deleteAllAdverts();
            if (advertScheduler != null) {
                advertScheduler.cancelAll();
            }

            if (adverts != null) {
                for (Advert advert : adverts) {
                    AdvertRepository.getInstance().saveAdvert(advert);
                    // Only SCHEDULED adverts and LAST_GUEST_DAY adverts get alarms. Adverts of any
                    // other event type are stored but not scheduled.
                    if (advert.getEventType() == EventType.SCHEDULED) {
                        advertScheduler.scheduleAdvert(advert);
                    } else if (advert.getEventType() == EventType.LAST_GUEST_DAY) {
                        advertScheduler.scheduleDeparture(advert);
                    }
                }
            }

            // Recorded only after every advert has been saved and scheduled.
            lastUpdatedAt = response.getCampaign().getUpdatedAt();
        }
    }

    /**
     * The context and alarm scheduler are replaced on every call, even while polling is running,
     * but polling itself is started only once until stop.
     */
    public void start(Context context) {
        this.context = context;
        this.advertScheduler = new AdvertAlarmScheduler(this.context);

        if (scheduler == null) {
            Log.i(TAG, "Start");
            lastUpdatedAt = "";

            EventBus.getDefault().register(this);

            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(refreshTask, 0, 60, TimeUnit.SECONDS);
        }
    }

    public void stop() {
        if (scheduler != null) {
            Log.i(TAG, "Stop");
            scheduler.shutdown();
            scheduler = null;

            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * greenrobot EventBus delivers events to public methods named onEvent, matched by parameter
     * type, for as long as this object is registered.
     */
    public void onEvent(CampaignResult result) {
        responseCallback.handleResponse(result);
    }
}
