/*
 * Keeps the process-wide guest session: the GuestAccount, the selected hotel and the id of a
 * watched VOD. Each of these is mirrored in the app's package-named SharedPreferences so it can be
 * restored after a restart. A session counts as active only when the account has a token and guest
 * data, and that data arrives in onGuestLoggedIn. Push services, the wake lock and campaign sync
 * are started or stopped by the refresh methods according to network availability and that session
 * test. logout stops all of them and drops the account.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.database.repository.HotelRepository;
import com.prilenex.ilumio_hospitality.model.GuestAccount;
import com.prilenex.ilumio_hospitality.network.CampaignSyncManager;
import com.prilenex.ilumio_hospitality.network.MessageSyncManager;
import com.prilenex.ilumio_hospitality.network.data.GuestData;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.middleware.PushSocketClient;
import com.prilenex.ilumio_hospitality.network.response.BaseGuestAccountResponse;

public class GuestSessionManager {

    private static volatile GuestSessionManager instance;
    private static final String TAG = AppUtils.tagFor(GuestSessionManager.class);

    /**
     * Keys in the SharedPreferences file named after the package, which every save, restore and
     * clear method opens.
     */
    private static final String KEY_HOTEL_ID = "HOTEL_ID";
    private static final String KEY_HOTEL_NAME = "HOTEL_NAME";
    private static final String KEY_GUEST_IP = "GUEST_IP";
    private static final String KEY_GUEST_MAC = "GUEST_MAC";
    private static final String KEY_GUEST_TOKEN = "GUEST_TOKEN";
    private static final String KEY_GUEST_PUSH_FLAGS = "GUEST_PUSH_FLAGS";
    private static final String KEY_SOCKET_PORT = "SOCKET_PORT";
    private static final String KEY_WATCHED_VOD_ID = "WATCHED_VOD_ID";
    /**
     * A server version of 41 or higher gets the push socket; version 40 gets MessageSyncManager
     * instead.
     */
    private static final int SERVER_VERSION_SUPPORTING_WEBSOCKET = 41;
    private static final int GCM_MESSAGE_NOTIFICATION_ID = 534241;

    private GuestAccount guestAccount;
    private Context context;
    /**
     * -1 means no VOD is recorded.
     */
    private int watchedVodId = -1;
    private HotelModel hotel;
    /**
     * Held while push services run; startServices acquires a new one only when none is held, so
     * this class holds at most one at a time.
     */
    private PowerManager.WakeLock wakeLock;

    private GuestSessionManager() {
        // Uses the application context from LumioApplication for preferences and system services.
        context = LumioApplication.getAppContext();
    }

    public static GuestSessionManager getInstance() {
        if (instance == null) {
            synchronized (GuestSessionManager.class) {
                if (instance == null) {
                    instance = new GuestSessionManager();
                }
            }
        }

        return instance;
    }

    /**
     * Starts push services and the wake lock only when the network is up and a full session
     * exists; otherwise it stops them.
     */
    private void refreshServices() {
        if (AppUtils.isNetworkAvailable() && hasGuestSession()) {
            startServices();
        } else {
            stopServices();
        }
    }

    /**
     * Applies the same gate as refreshServices to CampaignSyncManager.
     */
    private void refreshNetwork() {
        if (AppUtils.isNetworkAvailable() && hasGuestSession()) {
            CampaignSyncManager.getInstance().start(context);
        } else {
            CampaignSyncManager.getInstance().stop();
        }
    }

    private void startServices() {
        // Requires guestAccount to be non-null; the refresh methods ensure this by checking
        // hasGuestSession first.
        if (guestAccount.getServerVersion() >= SERVER_VERSION_SUPPORTING_WEBSOCKET) {
            PushSocketClient.getInstance().connectSocket(context.getApplicationContext());
        } else {
            MessageSyncManager.getInstance().start();
        }

        if (wakeLock == null || !wakeLock.isHeld()) {
            wakeLock = AppUtils.newWakeLock("MESSAGE_SERVICE_WAKELOCK");
            wakeLock.acquire();
        }
    }

    private void stopServices() {
        // Stops both transports whichever one was started, so it is safe to call when neither
        // runs.
        PushSocketClient.getInstance().stop();
        MessageSyncManager.getInstance().stop();

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public String buildImageUrl(String imagePath) {
        StringBuilder imageUrlBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(imagePath) && guestAccount != null) {
            int libraryIndex = imagePath.indexOf("/library");

            imageUrlBuilder.append("http://")
                    .append(guestAccount.getMiddlewareIpWithPort())
                    // a path without the library segment is kept whole
                    .append(imagePath.substring(Math.max(libraryIndex, 0)));
        }

        String imageUrl = imageUrlBuilder.toString();
        Log.d("IMAGE", "Image url: " + imageUrl);
        return imageUrl;
    }

    public void setWatchedVodId(int vodId) {
        watchedVodId = vodId;
        saveWatchedVod();
    }

    /**
     * Prefers the stored hotel with that server id. Otherwise it builds a placeholder named after
     * the middleware IP when an account exists, or after fallbackName when none does.
     */
    public void selectHotel(long hotelId, String fallbackName) {
        HotelModel storedHotel = HotelRepository.getInstance().getByServerId(hotelId);

        if (storedHotel != null) {
            setHotel(storedHotel);
        } else {
            String backupName = guestAccount != null ? guestAccount.getMiddlewareIp() : fallbackName;
            setHotel(createHotelModel(backupName));
        }
    }

    /**
     * Server id 0 marks a hotel that was not found in the repository.
     */
    public HotelModel createHotelModel(String hotelName) {
        HotelModel hotel = new HotelModel();
        hotel.setServerId(0L);
        hotel.setName(hotelName);
        return hotel;
    }

    public void setHotel(HotelModel hotel) {
        this.hotel = hotel;
        saveHotel();
    }

    /**
     * Requires an account set by setGuestAccount or setGuestAccountWithPort. Guest data and token
     * are filled in before refreshServices and refreshNetwork, since both of them test
     * hasGuestSession. A null token in guestData keeps the account's existing token.
     */
    public void onGuestLoggedIn(BaseGuestAccountResponse accountResponse, GuestData guestData) {
        guestAccount.setGuest(guestData);
        guestAccount.setBoxIp(accountResponse.getBoxIp());
        guestAccount.setServerVersion(accountResponse.getServerVersion());
        guestAccount.setHotelId(accountResponse.getHotelId());
        guestAccount.setServices(accountResponse.getServices());

        if (guestData.getToken() != null) {
            guestAccount.setToken(guestData.getToken());
        }

        selectHotel(accountResponse.getHotelId(),
                guestAccount.getMiddlewareIp());
        saveGuest();
        MiddlewareClient.getInstance().refreshIfAccountChanged();
        refreshServices();
        refreshNetwork();
    }

    /**
     * Replaces the whole account, dropping any guest data, so hasGuestSession is false until
     * onGuestLoggedIn runs.
     */
    public void setGuestAccount(String middlewareIp, String mac, String token, int pushFlags) {
        guestAccount = new GuestAccount(middlewareIp, mac, token, pushFlags);
        MiddlewareClient.getInstance().refreshIfAccountChanged();
    }

    public void setGuestAccountWithPort(String middlewareIp, String mac, String token, int pushFlags, int pushSocketPort) {
        guestAccount = new GuestAccount(middlewareIp, mac, token, pushFlags, pushSocketPort);
        MiddlewareClient.getInstance().refreshIfAccountChanged();
    }

    /**
     * With clearSession false, the stored guest keys survive and restoreGuest can bring the
     * account back. The hotel and watched VOD keys are never removed here. The notification is
     * cancelled and every sync and push service stopped before the in-memory account is dropped.
     */
    public void logout(boolean clearSession) {
        if (clearSession) {
            clearGuest();
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(GCM_MESSAGE_NOTIFICATION_ID);
        CampaignSyncManager.getInstance().stop();
        MiddlewareClient.getInstance().reset();
        stopServices();
        guestAccount = null;
    }

    /**
     * Does nothing unless both hotel keys are stored; the stored name only serves as the fallback
     * for selectHotel.
     */
    public void restoreHotel() {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        if (sp.contains(KEY_HOTEL_ID) && sp.contains(KEY_HOTEL_NAME)) {
            long serverId = sp.getLong(KEY_HOTEL_ID, 0L);
            String hotelName = sp.getString(KEY_HOTEL_NAME, "");

            selectHotel(serverId, hotelName);
        }
    }

    /**
     * Guest data gets the token, and the account is saved, only during a full session; the
     * account's own token is updated whenever an account exists.
     */
    public void setToken(String token) {
        if (hasGuestSession()) {
            guestAccount.getGuest().setToken(token);
            saveGuest();
        }

        if (guestAccount != null) {
            guestAccount.setToken(token);
        }
    }

    /**
     * With nothing recorded (-1), every id matches; with 7 recorded, only 7 does.
     */
    public boolean matchesWatchedVod(int vodId) {
        return watchedVodId == -1 || watchedVodId == vodId;
    }

    /**
     * Requires a non-null guestAccount. commit writes synchronously on the calling thread.
     */
    public void saveGuest() {
        SharedPreferences sp = context.getSharedPreferences(LumioApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(KEY_GUEST_IP, guestAccount.getMiddlewareIp());
        editor.putString(KEY_GUEST_MAC, guestAccount.getMac());
        editor.putString(KEY_GUEST_TOKEN, guestAccount.getToken());
        editor.putInt(KEY_GUEST_PUSH_FLAGS, guestAccount.getPushFlags());
        editor.putInt(KEY_SOCKET_PORT, guestAccount.getSocketPort());
        editor.commit();
    }

    public GuestAccount getGuestAccount() {
        return guestAccount;
    }

    public boolean hasGuestSession() {
        return guestAccount != null && guestAccount.getToken() != null && guestAccount.getGuest() != null;
    }

    /**
     * Returns early unless MAC, IP, token and push flags are all stored; a missing port defaults
     * to 0. The watched VOD id is restored only when the account is. The restored account has no
     * guest data, so hasGuestSession stays false until onGuestLoggedIn.
     */
    public void restoreGuest() {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        if (!sp.contains(KEY_GUEST_MAC)
                || !sp.contains(KEY_GUEST_IP)
                || !(sp.contains(KEY_GUEST_TOKEN) & sp.contains(KEY_GUEST_PUSH_FLAGS))) {
            return;
        }

        setGuestAccountWithPort(sp.getString(KEY_GUEST_IP, ""),
                sp.getString(KEY_GUEST_MAC, ""),
                sp.getString(KEY_GUEST_TOKEN, ""),
                sp.getInt(KEY_GUEST_PUSH_FLAGS, 0),
                sp.getInt(KEY_SOCKET_PORT, 0));
        watchedVodId = sp.getInt(KEY_WATCHED_VOD_ID, -1);
    }

    /**
     * Removes only the guest keys; hotel and watched VOD entries remain.
     */
    public void clearGuest() {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.remove(KEY_GUEST_MAC);
        editor.remove(KEY_GUEST_IP);
        editor.remove(KEY_GUEST_TOKEN);
        editor.remove(KEY_SOCKET_PORT);
        editor.remove(KEY_GUEST_PUSH_FLAGS);
        editor.commit();
    }

    /**
     * Requires hotel to be non-null; setHotel calls it right after assigning one.
     */
    public void saveHotel() {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(KEY_HOTEL_ID, hotel.getServerId());
        editor.putString(KEY_HOTEL_NAME, hotel.getName());
        editor.commit();
    }

    public void saveWatchedVod() {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(KEY_WATCHED_VOD_ID, watchedVodId);
        editor.commit();
    }

    public void clearHotel() {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.remove(KEY_HOTEL_ID);
        editor.remove(KEY_HOTEL_NAME);
        editor.commit();
    }

    /**
     * Runs both gates together, for callers reacting to a network or session change.
     */
    public void refreshAll() {
        refreshServices();
        refreshNetwork();
    }

    public HotelModel getHotel() {
        return hotel;
    }

    /**
     * Clears the selection in memory and in preferences, so restoreHotel finds nothing afterwards.
     */
    public void clearHotelSelection() {
        hotel = null;
        clearHotel();
    }

    public boolean hasHotel() {
        return hotel != null;
    }

    public boolean isVodWatched() {
        return watchedVodId != -1;
    }
}
