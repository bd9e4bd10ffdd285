/*
 * Stops two requests of the same class from loading at the same time. It keeps one slot per
 * concrete Request class. load hands the request a listener whose startLoading asks beginLoading
 * whether to proceed, and whose stopLoading frees the slot through endLoading. When a duplicate is
 * refused, its notify policy can still widen the one already running.
 */
package com.prilenex.ilumio_hospitality.network;

import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.request.Request;

import java.util.concurrent.ConcurrentHashMap;

public class RequestManager {

    final private static String TAG = AppUtils.tagFor(RequestManager.class);

    private static RequestManager instance;

    /**
     * Keyed by the request's class, so two requests of the same type share a slot whatever their
     * parameters.
     */
    private ConcurrentHashMap<Class<? extends Request>, Request> requests;

    /////////////////////////////////////////////////////////////////////////
    // singleton
    /////////////////////////////////////////////////////////////////////////

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestManager() {
        requests = new ConcurrentHashMap<>();
    }

    /////////////////////////////////////////////////////////////////////////
    // package
    /////////////////////////////////////////////////////////////////////////

    final boolean beginLoading(Request request) {
        boolean proceed = true;

        Request runningRequest = requests.get(request.getClass());

        if (runningRequest == null) {
            requests.put(request.getClass(), request);
        } else {
            if (request.checkIsExecuting()) {
                proceed = false;

                // For example, if a running request notifies only when data changed but the
                // refused one wants a notification in any case, the running one is switched to
                // always notify, so the caller of the refused request still hears back.
                if (runningRequest.getNotifyOnlyIfChanged() == NotifyOnlyIfChanged.YES &&
                        request.getNotifyOnlyIfChanged() == NotifyOnlyIfChanged.NO) {
                    runningRequest.setNotifyOnlyIfChanged(NotifyOnlyIfChanged.NO);
                }
            } else {
                requests.put(request.getClass(), request);
            }
        }

        return proceed;
    }

    /**
     * Removes by class, so it clears the slot whichever instance of that class currently holds it.
     */
    final void endLoading(Request request) {
        if(isLoading(request)) {
            requests.remove(request.getClass());
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // public
    /////////////////////////////////////////////////////////////////////////

    public boolean isLoading(Request request) {
        return requests.containsKey(request.getClass());
    }

    public void load(Request request) {
        request.execute(new Request.OnLoadDataFromNetworkListener() {
            @Override
            public boolean startLoading(Request request) {
                return beginLoading(request);
            }

            @Override
            public void stopLoading(Request request) {
                endLoading(request);
            }
        });
    }
}
