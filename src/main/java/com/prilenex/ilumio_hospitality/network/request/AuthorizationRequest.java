package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.core.UnauthorizedEvent;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

/**
 * Base class for hotel-backend calls; the calls that need the user's credentials read them from
 * the session when they are made.
 */
public abstract class AuthorizationRequest<T extends BaseResponse> extends Request<T> {

    /**
     * Backend interface the subclasses call through getApi().
     */
    private AuthorizationApi api;

    public AuthorizationRequest(AuthorizationApi api) {
        this.api = api;
    }

    /**
     * For requests that pass their own cache and notification settings to Request.
     */
    public AuthorizationRequest(AuthorizationApi api, ForceUpdate forceLoad, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        super(forceLoad, notifyOnlyIfChanged);

        this.api = api;
    }

    protected AuthorizationApi getApi() {
        return api;
    }

    /**
     * Empty while no user is logged in.
     */
    protected String getToken() {
        UserData user = UserSession.getInstance().getAccount().getUser();
        // Never null: no user and a user without a token both give "".
        return user != null && user.getToken() != null ? user.getToken() : "";
    }

    protected String getEmail() {
        // Never null, like getToken.
        UserData user = UserSession.getInstance().getAccount().getUser();
        return user != null && user.getEmail() != null ? user.getEmail() : "";
    }

    /**
     * The backend no longer accepts the user: the user is logged out, the remembered login is
     * kept, and the screens learn of it through the sticky event.
     */
    @Override
    protected boolean unauthorized() {
        // The session is logged out before the event is posted, so screens that react to it
        // already see no user.
        UserSession.getInstance().logout(false);
        new UnauthorizedEvent().postSticky();
        return true;
    }
}
