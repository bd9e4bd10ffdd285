/*
 * Holds the single connection to the hotel middleware. refreshIfAccountChanged builds a Retrofit
 * implementation of MiddlewareApi from the current guest account's middleware address and MAC. It
 * rebuilds only when one of those changes, while the token is read again for each request. Each
 * public request method wraps the current api and its arguments in a request object and hands it
 * to RequestManager. reset swaps in the no-op MiddlewareEmptyApi and stops the worker threads;
 * refreshIfAccountChanged must run before any request method, because api starts out null.
 */
package com.prilenex.ilumio_hospitality.network.middleware;

import com.google.gson.GsonBuilder;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.GuestAccount;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.model.survey.SurveyAnswerPayload;
import com.prilenex.ilumio_hospitality.network.DateTimeAdapter;
import com.prilenex.ilumio_hospitality.network.RequestManager;
import com.prilenex.ilumio_hospitality.network.request.DeleteMessageRequest;
import com.prilenex.ilumio_hospitality.network.request.DeleteReservationRequest;
import com.prilenex.ilumio_hospitality.network.request.GetChargeItemsRequest;
import com.prilenex.ilumio_hospitality.network.request.GetEpgRequest;
import com.prilenex.ilumio_hospitality.network.request.GetGuestRequest;
import com.prilenex.ilumio_hospitality.network.request.GetGuestsRequest;
import com.prilenex.ilumio_hospitality.network.request.GetHotelEventsRequest;
import com.prilenex.ilumio_hospitality.network.request.GetHueConfigurationRequest;
import com.prilenex.ilumio_hospitality.network.request.GetMessagesRequest;
import com.prilenex.ilumio_hospitality.network.request.GetServiceTypeSlots;
import com.prilenex.ilumio_hospitality.network.request.GetServiceTypesRequest;
import com.prilenex.ilumio_hospitality.network.request.GetServicesRequest;
import com.prilenex.ilumio_hospitality.network.request.GetServicesTypesRequest;
import com.prilenex.ilumio_hospitality.network.request.GetStreamsRequest;
import com.prilenex.ilumio_hospitality.network.request.GetUserReservationsRequest;
import com.prilenex.ilumio_hospitality.network.request.ReadMessageRequest;
import com.prilenex.ilumio_hospitality.network.request.RefreshTokenRequest;
import com.prilenex.ilumio_hospitality.network.request.SaveReservationRequest;
import com.prilenex.ilumio_hospitality.network.request.campaigns.GetCampaignRequest;
import com.prilenex.ilumio_hospitality.network.request.survey.GetSurveyRequest;
import com.prilenex.ilumio_hospitality.network.request.survey.SendSurveysAnswersRequest;
import com.prilenex.ilumio_hospitality.network.request.vod.GetVodListRequest;
import com.prilenex.ilumio_hospitality.network.request.vod.WatchVodRequest;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class MiddlewareClient {
    /**
     * Null until the first refreshIfAccountChanged, then a Retrofit proxy, or MiddlewareEmptyApi
     * after reset; request objects receive the reference current when they are built, so a later
     * swap does not reach them.
     */
    private MiddlewareApi api;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed client
     * to other threads.
     */
    private static volatile MiddlewareClient instance = null;
    /**
     * Address the current api was built for; refreshIfAccountChanged compares it and mac with the
     * account to decide whether to rebuild.
     */
    private String middlewareIp;
    /**
     * Runs the HTTP calls of the current api; a new pool is created on every rebuild after the old
     * one is shut down.
     */
    private ExecutorService executor;
    /**
     * Package-private and read by the interceptor when each request is sent, not captured when the
     * interceptor is created.
     */
    String mac;

    public static MiddlewareClient getInstance() {
        if (instance == null) {
            synchronized (MiddlewareClient.class) {
                if (instance == null) {
                    instance = new MiddlewareClient();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh api for the account: records its address and MAC, starts a new cached thread
     * pool for network calls and has Retrofit deliver callbacks on the Android main thread through
     * MainThreadExecutor.
     */
    private void initClient(GuestAccount account) {
        OkHttpClient client = createHttpClient();
        middlewareIp = account.getMiddlewareIp();
        mac = account.getMac();
        executor = Executors.newCachedThreadPool();
        GsonBuilder builder = new GsonBuilder();
        // Final fields are excluded in addition to transient and static ones, so final fields in
        // request and response models are neither written nor filled.
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        // This pattern covers java.util.Date fields only; Joda DateTime values go through the
        // DateTimeAdapter registered next.
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        builder.registerTypeAdapter(org.joda.time.DateTime.class, new DateTimeAdapter());
        RestAdapter.Builder restBuilder = new RestAdapter.Builder();
        restBuilder.setExecutors(executor, new MainThreadExecutor());
        restBuilder.setClient(new OkClient(client));
        // Plain HTTP to the account's address under the ilumio path; the interface's relative
        // paths are resolved against this endpoint.
        restBuilder.setEndpoint("http://" + middlewareIp + "/ilumio/");
        restBuilder.setConverter(new GsonConverter(builder.create()));
        restBuilder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                // The token is fetched from GuestSessionManager on every request, so a new token
                // takes effect without a rebuild, unlike a change of address or MAC.
                request.addHeader("token", GuestSessionManager.getInstance().getGuestAccount().getToken());
                request.addHeader("mac", mac);
                // Fixed protocol version sent with every call, whatever the account.
                request.addHeader("api-version", "41");
            }
        });
        api = restBuilder.build().create(MiddlewareApi.class);
    }

    // Checks the host name with the platform's default verifier.
    private static boolean verifyHostname(String hostname, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }

    /**
     * Any exception while creating the client is rethrown unchecked, so initClient and
     * refreshIfAccountChanged fail instead of going on without a client.
     */
    private OkHttpClient createHttpClient() {
        try {
            OkHttpClient httpClient = new OkHttpClient();
            httpClient.setHostnameVerifier(MiddlewareClient::verifyHostname);
            return httpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like every request method here, passes the api current at call time to a new request object
     * and leaves sending and result handling to that object and RequestManager.
     */
    public void watchVod(int vodId) {
        RequestManager.getInstance().load(new WatchVodRequest(api, vodId));
    }

    public void getSurvey(long surveyId) {
        RequestManager.getInstance().load(new GetSurveyRequest(api, surveyId));
    }

    /**
     * Overloads that omit NotifyOnlyIfChanged pass NotifyOnlyIfChanged.NO to the full form.
     */
    public void getMessages(ForceUpdate forceUpdate) {
        getMessages(forceUpdate, NotifyOnlyIfChanged.NO);
    }

    public void getMessages(ForceUpdate forceUpdate, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        RequestManager.getInstance().load(new GetMessagesRequest(api, forceUpdate, notifyOnlyIfChanged));
    }

    public void readMessage(Long messageId) {
        RequestManager.getInstance().load(new ReadMessageRequest(api, messageId));
    }

    public void getServiceTypes(Long serviceId, ForceUpdate forceUpdate) {
        getServiceTypes(serviceId, forceUpdate, NotifyOnlyIfChanged.NO);
    }

    public void getServiceTypes(Long serviceId, ForceUpdate forceUpdate, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        RequestManager.getInstance().load(new GetServiceTypesRequest(api, forceUpdate, notifyOnlyIfChanged, serviceId));
    }

    public void getServiceTypeSlots(Long serviceId, Long typeId) {
        RequestManager.getInstance().load(new GetServiceTypeSlots(api, serviceId, typeId));
    }

    public void saveReservation(Long serviceId, Long typeId, String startTime, ArrayList<Long> resourceIds) {
        RequestManager.getInstance().load(new SaveReservationRequest(api, serviceId, typeId, startTime, resourceIds));
    }

    public void sendSurveysAnswers(String surveyId, SurveyAnswerPayload payload) {
        RequestManager.getInstance().load(new SendSurveysAnswersRequest(api, surveyId, payload));
    }

    public void getHotelEvents(org.joda.time.DateTime startDate, org.joda.time.DateTime endDate) {
        RequestManager.getInstance().load(new GetHotelEventsRequest(api, startDate, endDate));
    }

    /**
     * Synchronized with refreshIfAccountChanged so a reset and a rebuild cannot interleave; the
     * cleared address and MAC make the next refresh see a mismatch for any account with a
     * non-empty address or MAC, and executor keeps pointing at the stopped pool.
     */
    public synchronized void reset() {
        api = MiddlewareEmptyApi.getInstance();
        middlewareIp = "";
        mac = "";
        if (executor != null) {
            // shutdownNow interrupts running calls and discards queued ones before they run, so
            // callbacks of discarded calls never fire.
            executor.shutdownNow();
        }
    }

    public void getEpg(ForceUpdate forceUpdate) {
        getEpg(forceUpdate, NotifyOnlyIfChanged.NO);
    }

    public void getEpg(ForceUpdate forceUpdate, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        RequestManager.getInstance().load(new GetEpgRequest(api, forceUpdate, notifyOnlyIfChanged));
    }

    public void deleteMessage(Long messageId) {
        RequestManager.getInstance().load(new DeleteMessageRequest(api, messageId));
    }

    /**
     * Synchronized so two concurrent callers cannot each build a client for the same account.
     */
    public synchronized void refreshIfAccountChanged() {
        GuestAccount account = GuestSessionManager.getInstance().getGuestAccount();
        // Sets the JVM-wide http.keepAlive property to false on each call, before any rebuild, so
        // it is applied even when nothing changed.
        System.setProperty("http.keepAlive", "false");
        // On the first call api is null and the client is built unconditionally; later calls
        // rebuild only if address or MAC differ, e.g. an account with the same address and MAC but
        // a new token keeps the current api.
        if (api != null) {
            if (!middlewareIp.equals(account.getMiddlewareIp()) || !mac.equals(account.getMac())) {
                if (executor != null) {
                    // The old pool is stopped before initClient replaces the field, so calls still
                    // running through the old api are interrupted rather than finishing against
                    // the old address.
                    executor.shutdownNow();
                }
                initClient(account);
            }
        } else {
            initClient(account);
        }
    }

    public void getStreams(ForceUpdate forceUpdate) {
        getStreams(forceUpdate, NotifyOnlyIfChanged.NO);
    }

    public void getStreams(ForceUpdate forceUpdate, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        RequestManager.getInstance().load(new GetStreamsRequest(api, forceUpdate, notifyOnlyIfChanged));
    }

    public void deleteReservation(Long reservationId) {
        RequestManager.getInstance().load(new DeleteReservationRequest(api, reservationId));
    }

    public void getGuest() {
        RequestManager.getInstance().load(new GetGuestRequest(api));
    }

    public void getChargeItems(ForceUpdate forceUpdate) {
        getChargeItems(forceUpdate, NotifyOnlyIfChanged.NO);
    }

    public void getChargeItems(ForceUpdate forceUpdate, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        RequestManager.getInstance().load(new GetChargeItemsRequest(api, forceUpdate, notifyOnlyIfChanged));
    }

    public void getGuests() {
        RequestManager.getInstance().load(new GetGuestsRequest(api));
    }

    public void getServices(ForceUpdate forceUpdate) {
        getServices(forceUpdate, NotifyOnlyIfChanged.NO);
    }

    public void getServices(ForceUpdate forceUpdate, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        RequestManager.getInstance().load(new GetServicesRequest(api, forceUpdate, notifyOnlyIfChanged));
    }

    public void refreshToken() {
        RequestManager.getInstance().load(new RefreshTokenRequest(api));
    }

    /**
     * Unlike the other list methods, has no overload taking NotifyOnlyIfChanged and always passes
     * NO.
     */
    public void getServicesTypes(ForceUpdate forceUpdate) {
        RequestManager.getInstance().load(new GetServicesTypesRequest(api, forceUpdate, NotifyOnlyIfChanged.NO));
    }

    public void getUserReservations(ForceUpdate forceUpdate, NotifyOnlyIfChanged notifyOnlyIfChanged) {
        RequestManager.getInstance().load(new GetUserReservationsRequest(api, forceUpdate, notifyOnlyIfChanged));
    }

    public void getHueConfiguration() {
        RequestManager.getInstance().load(new GetHueConfigurationRequest(api));
    }

    public void getUserReservations(ForceUpdate forceUpdate) {
        getUserReservations(forceUpdate, NotifyOnlyIfChanged.NO);
    }

    public void getCampaigns() {
        RequestManager.getInstance().load(new GetCampaignRequest(api));
    }

    public void getVodList() {
        RequestManager.getInstance().load(new GetVodListRequest(api));
    }
}
