/*
 * Base for requests to the middleware API; it holds the API instance and handles expired or
 * rejected authorization. authExpired starts an asynchronous token refresh with the device MAC and
 * returns true at once. On a usable answer it stores the new token and reruns loadDataFromNetwork;
 * otherwise it falls through to unauthorized. unauthorized logs the guest out and posts a sticky
 * UnauthorizedEvent.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.core.UnauthorizedEvent;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.model.enums.ResponseError;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.response.RefreshTokenResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class MiddlewareRequest<T extends BaseResponse> extends Request<T> {

    private MiddlewareApi api;

    /**
     * Leaves the force-update and notify settings to the base Request's no-argument constructor.
     */
    public MiddlewareRequest(MiddlewareApi api) {
        this.api = api;
    }

    public MiddlewareRequest(MiddlewareApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(forceLoad, notifyOnlyIfChanged);

        this.api = api;
    }

    protected MiddlewareApi getApi() {
        return api;
    }

    @Override
    protected boolean authExpired() {
        api.refreshToken(LumioApplication.getDeviceMac(), new Callback<RefreshTokenResponse>() {
            @Override
            public void success(RefreshTokenResponse refreshTokenResponse, Response response) {
                // An UNAUTHORIZED answer is not retried: the guest is logged out as for any call.
                if (refreshTokenResponse.getResponseError() != ResponseError.UNAUTHORIZED) {
                    // The token is saved before the reload so the repeated request runs with the
                    // session already holding the new token.
                    GuestSessionManager.getInstance().setToken(refreshTokenResponse.getAccessToken());
                    loadDataFromNetwork();
                } else {
                    unauthorized();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed refresh is reported through the subclass's own notifyError, so
                // listeners see the refresh error as this request's failure.
                notifyError(error);
            }
        });

        return true;
    }

    @Override
    protected boolean unauthorized() {
        GuestSessionManager.getInstance().logout(true);
        new UnauthorizedEvent().postSticky();
        return true;
    }
}
