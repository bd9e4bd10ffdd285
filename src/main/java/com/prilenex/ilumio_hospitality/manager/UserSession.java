package com.prilenex.ilumio_hospitality.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.model.UserAccount;
import com.prilenex.ilumio_hospitality.network.data.UserData;

/**
 * The hotel-backend user of this app: who is logged in, and the user remembered in the shared
 * preferences (with the password) for the next start's automatic login.
 */
public class UserSession {

    private static final String KEY_SAVED_USER = "SAVED_USER";

    private static volatile UserSession instance;

    /**
     * There is one account object for the process; login and logout change its user but never
     * replace it.
     */
    private final UserAccount account = new UserAccount();
    private boolean loggedIn;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public UserAccount getAccount() {
        return account;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Puts the remembered user, if any, on the account without logging it in, so the login form
     * can be filled from it.
     */
    public void loadSavedUser() {
        String json = getPreferences().getString(KEY_SAVED_USER, null);
        // Reads the JSON that login wrote. With no saved user, the account's user becomes null.
        account.setUser(json == null ? null : new Gson().fromJson(json, UserData.class));
    }

    /**
     * With remember me the user is kept for the next start; without it a remembered user is
     * forgotten.
     */
    public void login(UserData user, boolean rememberMe) {
        // The user and loggedIn are set before resumeLocationTracking, which checks both.
        account.setUser(user);
        loggedIn = true;
        if (rememberMe) {
            getPreferences().edit().putString(KEY_SAVED_USER, new Gson().toJson(user)).apply();
        } else {
            clearSavedUser();
        }
        resumeLocationTracking();
    }

    public void logout(boolean clearSavedUser) {
        pauseLocationTracking();
        loggedIn = false;
        account.setUser(null);
        // Without clearing, the remembered user stays for the next start's automatic login.
        if (clearSavedUser) {
            clearSavedUser();
        }
    }

    public void clearSavedUser() {
        getPreferences().edit().remove(KEY_SAVED_USER).apply();
    }

    public void pauseLocationTracking() {
        LocationHelper.getInstance().stopLocationService(LumioApplication.getAppContext());
    }

    /**
     * Reports the phone's position only for a logged-in user whose position the server does not
     * know yet.
     */
    public void resumeLocationTracking() {
        Context context = LumioApplication.getAppContext();
        if (loggedIn && account.getUser() != null && !account.getUser().hasLocation()
                && LocationHelper.getInstance().isLocationEnabled(context)) {
            LocationHelper.getInstance().startLocationService(context);
        }
    }

    private SharedPreferences getPreferences() {
        Context context = LumioApplication.getAppContext();
        // The preferences file is named after the package and is private to the app.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
