/*
 * Base class for API requests that either answer from a local cache or call the server, and then
 * either cache the response or report it. execute() stores the listener and chooses a path. The
 * network path asks the listener for permission, then hands the per-instance callback to call().
 * RequestCallback sends the outcome back to requestSuccess or requestFailure. There, handled error
 * codes are filtered out, and the rest goes either through SaveTask with a RequestSavable, which
 * notifies after saving, or straight to notifySuccess. loadDataFromCache and loadDataFromNetwork
 * rely on execute() having set the listener first.
 */
package com.prilenex.ilumio_hospitality.network.request;

import android.util.Log;

import com.prilenex.ilumio_hospitality.core.ApiNotSupportedEvent;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.database.repository.TimestampRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.model.enums.ResponseError;
import com.prilenex.ilumio_hospitality.network.SaveTask;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class Request<T extends BaseResponse> {
    static final String TAG = AppUtils.tagFor(Request.class);

    /**
     * Set forceUpdate to ForceUpdate.NO to get data from cache.
     */
    private ForceUpdate forceUpdate = ForceUpdate.YES;

    /**
     * How notify listeners about update
     */
    private NotifyOnlyIfChanged notifyOnlyIfChanged = NotifyOnlyIfChanged.NO;

    /**
     * Package-private so RequestCallback can call stopLoading on it; it is only assigned in
     * execute().
     */
    OnLoadDataFromNetworkListener onLoadDataFromNetworkListener;

    /**
     * One callback per request, bound to this instance, so Retrofit's reply is routed back into
     * requestSuccess or requestFailure here.
     */
    private Callback<T> callback = new RequestCallback<>(this);

    public Request() {
    }

    public Request(ForceUpdate force, NotifyOnlyIfChanged onlyIfChanged) {
        forceUpdate = force;
        notifyOnlyIfChanged = onlyIfChanged;
    }

    public abstract void call(Callback<T> callback);

    public abstract void notifyError(RetrofitError error);

    public abstract void notifySuccess(T data);

    public void cacheData(T data) {
        new SaveTask<>(new RequestSavable<>(this, data), getNotifyOnlyIfChanged()).execute();
    }

    public ForceUpdate getForceUpdate() {
        return forceUpdate;
    }

    public NotifyOnlyIfChanged getNotifyOnlyIfChanged() {
        return notifyOnlyIfChanged;
    }

    public void setNotifyOnlyIfChanged(NotifyOnlyIfChanged notifyOnlyIfChanged) {
        this.notifyOnlyIfChanged = notifyOnlyIfChanged;
    }

    /**
     * Caching hooks default to off; subclasses that enable isCachingEnabled are expected to
     * override these to store and read data.
     */
    public boolean cacheDataInDatabase(T data) {
        return false;
    }

    public T getDataFromCache() {
        return null;
    }

    protected boolean isCachingEnabled() {
        return false;
    }

    /**
     * Override this to save and retrieve timestamp.
     */
    protected Class getModelClass() {
        return null;
    }

    public final void execute(OnLoadDataFromNetworkListener listener) {
        onLoadDataFromNetworkListener = listener;
        try {
            // The cache is used only when all three hold: forceUpdate is not YES, caching is
            // enabled, and a timestamp exists. For example, with NO, caching on and a stored time
            // of 0, the request still goes to the network.
            if (forceUpdate != ForceUpdate.YES && isCachingEnabled() && !isNoTimestamp()) {
                loadDataFromCache();
            } else {
                loadDataFromNetwork();
            }
        } catch (Exception e) {
            // Any exception from either path stops the loading indicator and is reported through
            // notifyError as an unexpected RetrofitError.
            listener.stopLoading(this);
            Log.e(TAG, e.getMessage(), e);
            notifyError(RetrofitError.unexpectedError("", e));
        }
    }


    protected boolean isNoTimestamp() {
        // A stored time of 0 means no save has recorded a timestamp for this model class.
        return TimestampRepository.getInstance().getTime(getModelClass()) == 0;
    }

    protected void saveTimestamp() {
        TimestampRepository.getInstance().saveTime(getModelClass(), System.currentTimeMillis());
    }


    public void loadDataFromCache() {
        T data = getDataFromCache();
        // An empty cache falls back to the network rather than reporting nothing.
        if (data == null) {
            loadDataFromNetwork();
        } else {
            notifySuccess(data);
        }
    }

    public void loadDataFromNetwork() {
        // If the listener returns false, no call is made and neither notify method runs for this
        // execution.
        if (onLoadDataFromNetworkListener.startLoading(this)) {
            Log.d(TAG, this.getClass().getSimpleName() + " - START");
            call(callback);
        }
    }

    public boolean checkIsExecuting() {
        return true;
    }

    protected void requestSuccess(T data) {
        // When a response error is handled here, the method returns early, so the data is neither
        // cached nor passed to notifySuccess. Null data skips this check.
        if (data != null && handleResponseError(data.getResponseError())) {
            return;
        }

        // With caching on, notifySuccess is left to RequestSavable.complete, after the data has
        // been saved.
        if (isCachingEnabled()) {
            cacheData(data);
        } else {
            notifySuccess(data);
        }
    }

    protected void requestFailure(RetrofitError error) {
        notifyError(error);
    }

    /**
     * @return true if request has been processed, false otherwise
     */
    private boolean handleResponseError(ResponseError responseError) {
        boolean result = false;
        // UNAUTHORIZED and MISSING_HEADERS share the unauthorized hook. Since the default hooks
        // return false, only API_NOT_SUPPORTED consumes the response unless a subclass overrides
        // them.
        switch (responseError) {
            case UNAUTHORIZED:
            case MISSING_HEADERS:
                result = unauthorized();
                break;
            case AUTH_EXPIRED:
                result = authExpired();
                break;
            case API_NOT_SUPPORTED:
                result = apiNotSupported();
                break;
            default:
                break;
        }
        return result;
    }

    protected boolean unauthorized() {
        return false;
    }

    protected boolean authExpired() {
        return false;
    }

    protected boolean apiNotSupported() {
        // Ends both the guest and user sessions and broadcasts an event. It returns true, so the
        // response goes no further.
        GuestSessionManager.getInstance().logout(false);
        UserSession.getInstance().logout(true);
        new ApiNotSupportedEvent().send();
        return true;
    }

    /**
     * startLoading gates each network call. stopLoading is called when the call finishes, or when
     * execute() catches an exception.
     */
    public interface OnLoadDataFromNetworkListener {
        boolean startLoading(Request request);

        void stopLoading(Request request);
    }
}
