/*
 * Polls the server every 120 seconds for each data type that currently has at least one registered
 * listener class. register and unregister keep a map from each data type to its listener classes.
 * Polling starts when the first listener class is registered and is cancelled once the map is
 * empty. Each run asks MiddlewareClient to force-refresh every registered type and to notify only
 * if the data changed. The listener classes are not called from here; they only keep their type
 * registered.
 */
package com.prilenex.ilumio_hospitality.network;

import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.model.enums.SyncDataType;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SyncScheduler {
    final private static String TAG = AppUtils.tagFor(SyncScheduler.class);

    private static SyncScheduler instance;

    /**
     * A single thread, so two syncAll runs never overlap.
     */
    private final ScheduledExecutorService executor;
    /**
     * syncAll reads only the keys; each list only decides whether its type stays registered.
     */
    private Map<SyncDataType, List<Class<?>>> typeListeners;
    private ScheduledFuture pollingFuture;

    /////////////////////////////////////////////////////////////////////////
    // singleton
    /////////////////////////////////////////////////////////////////////////

    public static SyncScheduler getInstance() {
        if (instance == null) {
            instance = new SyncScheduler();
        }
        return instance;
    }

    public SyncScheduler() {
        this.typeListeners = new HashMap<>();
        this.executor = Executors.newScheduledThreadPool(1);
    }

    /////////////////////////////////////////////////////////////////////////
    // private
    /////////////////////////////////////////////////////////////////////////

    private void schedulePolling() {
        // Prevents a second periodic task when register is called while polling is already
        // running.
        if (pollingFuture == null || pollingFuture.isCancelled()) {
            pollingFuture = executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // call sync data
                    syncAll();
                }
            }, 0, 120, TimeUnit.SECONDS);
        }
    }

    private void cancelPolling() {
        if (pollingFuture != null) {
            // Passing true interrupts a sync that is running at that moment.
            pollingFuture.cancel(true);
            pollingFuture = null;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // package
    /////////////////////////////////////////////////////////////////////////

    final synchronized void syncAll() {
        for (SyncDataType type : typeListeners.keySet()) {
            switch (type) {
                case CHARGE_ITEMS: {
                    MiddlewareClient.getInstance().getChargeItems(ForceUpdate.YES, NotifyOnlyIfChanged.YES);
                    break;
                }
                case EPG: {
                    MiddlewareClient.getInstance().getEpg(ForceUpdate.YES, NotifyOnlyIfChanged.YES);
                    break;
                }
                case SERVICES: {
                    MiddlewareClient.getInstance().getServices(ForceUpdate.YES, NotifyOnlyIfChanged.YES);
                    break;
                }
                case USER_RESERVATIONS: {
                    MiddlewareClient.getInstance().getUserReservations(ForceUpdate.YES, NotifyOnlyIfChanged.YES);
                    break;
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // public
    /////////////////////////////////////////////////////////////////////////

    public synchronized void register(Class<?> clsListener, SyncDataType type) {
        List<Class<?>> classes = typeListeners.get(type);

        if (classes == null) {
            classes = new ArrayList<>();
            typeListeners.put(type, classes);
        }

        // Registering the same class twice for one type has no further effect.
        if (!classes.contains(clsListener)) {
            classes.add(clsListener);
        }

        // The map is never empty at this point, so every register call reaches schedulePolling,
        // which does nothing if polling is already running.
        if (typeListeners.keySet().size() > 0) {
            schedulePolling();
        }
    }

    public synchronized void unregister(Class<?> clsListener, SyncDataType type) {
        List<Class<?>> classes = typeListeners.get(type);
        if (classes != null) {
            classes.remove(clsListener);

            // Dropping the empty list removes the type from the map, so syncAll stops fetching it.
            if (classes.size() == 0) {
                typeListeners.remove(type);
            }
        }

        // For example, after A and B register for EPG, unregistering A keeps polling;
        // unregistering B as well empties the map and cancels it.
        if (typeListeners.keySet().size() == 0) {
            cancelPolling();
        }
    }
}
