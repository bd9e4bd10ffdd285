/*
 * Gives the app one entry point for backend calls. Each public request method wraps its arguments,
 * together with the shared Retrofit api, in a request object and passes it to RequestManager.load.
 * initApi must run before these methods, because api stays null until then and every request
 * receives the api reference when it is built. initApi sets up Retrofit with an OkHttp client, a
 * Gson converter and a header interceptor. The package-private static methods addHeaders and
 * verifyHost are called by HeaderInterceptor and ApiHostnameVerifier.
 */
package com.prilenex.ilumio_hospitality.network.authorization;

import com.google.gson.GsonBuilder;
import com.prilenex.ilumio_hospitality.model.enums.FlightsType;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.model.enums.ProviderType;
import com.prilenex.ilumio_hospitality.network.DateTimeAdapter;
import com.prilenex.ilumio_hospitality.network.data.CreateUserData;
import com.prilenex.ilumio_hospitality.network.data.LocationData;
import com.prilenex.ilumio_hospitality.network.data.RemindPasswordData;
import com.prilenex.ilumio_hospitality.network.data.UpdateUserData;
import com.prilenex.ilumio_hospitality.network.RequestManager;
import com.prilenex.ilumio_hospitality.network.request.CreateUserRequest;
import com.prilenex.ilumio_hospitality.network.request.GetAirportsRequest;
import com.prilenex.ilumio_hospitality.network.request.GetFlightsRequest;
import com.prilenex.ilumio_hospitality.network.request.GetHotelsRequest;
import com.prilenex.ilumio_hospitality.network.request.LoginRequest;
import com.prilenex.ilumio_hospitality.network.request.LoginWithProviderRequest;
import com.prilenex.ilumio_hospitality.network.request.LogoutRequest;
import com.prilenex.ilumio_hospitality.network.request.RemindPasswordRequest;
import com.prilenex.ilumio_hospitality.network.request.UpdateLocationRequest;
import com.prilenex.ilumio_hospitality.network.request.UpdateUserRequest;
import com.prilenex.ilumio_hospitality.network.request.hotelbar.GetHotelBarRequest;
import com.prilenex.ilumio_hospitality.network.request.infopages.GetInfoPageRequest;
import com.prilenex.ilumio_hospitality.network.request.infopages.GetInfoPagesRequest;
import com.prilenex.ilumio_hospitality.network.request.vouchers.GetVouchersRequest;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Modifier;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class AuthorizationManager {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile AuthorizationManager instance = null;

    /**
     * Null until initApi runs; a request built before then receives null.
     */
    private AuthorizationApi api;

    /**
     * The outer check skips locking once the instance exists; the inner check, made under the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AuthorizationManager getInstance() {
        if (instance == null) {
            synchronized (AuthorizationManager.class) {
                if (instance == null) {
                    instance = new AuthorizationManager();
                }
            }
        }

        return instance;
    }

    public void login(String email, String password) {
        RequestManager.getInstance().load(new LoginRequest(api, email, password));
    }

    public void loginWithProvider(ProviderType type, String token) {
        RequestManager.getInstance().load(new LoginWithProviderRequest(api, type, token));
    }

    public void getHotelBar(long hotelId) {
        RequestManager.getInstance().load(new GetHotelBarRequest(api, hotelId));
    }

    /**
     * The externalId flag is handed to GetInfoPageRequest along with both ids; AuthorizationApi
     * has a separate method for the external_id=true form.
     */
    public void getInfoPage(long hotelId, int pageId, boolean externalId) {
        RequestManager.getInstance().load(new GetInfoPageRequest(api, hotelId, pageId, externalId));
    }

    public void getInfoPages(long hotelId) {
        RequestManager.getInstance().load(new GetInfoPagesRequest(api, hotelId));
    }

    /**
     * Callers choose only whether to force an update; this method always passes
     * NotifyOnlyIfChanged.NO, as getAirports does.
     */
    public void getHotels(ForceUpdate forceUpdate) {
        RequestManager.getInstance().load(new GetHotelsRequest(api, forceUpdate, NotifyOnlyIfChanged.NO));
    }

    public void logout() {
        RequestManager.getInstance().load(new LogoutRequest(api));
    }

    public void createUser(CreateUserData data) {
        RequestManager.getInstance().load(new CreateUserRequest(api, data));
    }

    public void updateUser(UpdateUserData data) {
        RequestManager.getInstance().load(new UpdateUserRequest(api, data));
    }

    public void updateLocation(LocationData data) {
        RequestManager.getInstance().load(new UpdateLocationRequest(api, data));
    }

    public void remindPassword(RemindPasswordData data) {
        RequestManager.getInstance().load(new RemindPasswordRequest(api, data));
    }

    public void getAirports(ForceUpdate forceUpdate) {
        RequestManager.getInstance().load(new GetAirportsRequest(api, forceUpdate, NotifyOnlyIfChanged.NO));
    }

    public void getFlights(String airport, FlightsType type) {
        RequestManager.getInstance().load(new GetFlightsRequest(api, airport, type));
    }

    public void getVouchers() {
        RequestManager.getInstance().load(new GetVouchersRequest(api));
    }

    /**
     * Builds the client only on the first call; later calls keep the existing api, so endpoint or
     * converter changes need a fresh process. The system property "backend.endpoint"
     * replaces the backend's address.
     */
    public void initApi() {
        if (api == null) {

            OkHttpClient httpClient = createClient();
            // This call replaces Gson's default exclusions, so final fields are also left out in
            // both directions, along with transient and static ones.
            final GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            // The pattern applies to java.util.Date fields; Joda DateTime fields use the adapter
            // registered on the next line.
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            gsonBuilder.registerTypeAdapter(org.joda.time.DateTime.class, new DateTimeAdapter());

            // Every request built by this adapter passes through the interceptor, which adds the
            // headers from addHeaders.
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("backend.endpoint", "https://middleware.hotelportal.example/hotelportal/api"))
                    .setClient(new OkClient(httpClient))
                    .setConverter(new GsonConverter(gsonBuilder.create()))
                    .setRequestInterceptor(HeaderInterceptor.getInstance())
                    .build();

            // Retrofit returns a generated implementation of the interface; the request objects
            // hold this one instance.
            api = adapter.create(AuthorizationApi.class);
        }
    }

    /**
     * Any exception from building or configuring the client is rethrown as an unchecked
     * RuntimeException, so initApi declares no checked exceptions.
     */
    private static OkHttpClient createClient() {
        try {
            OkHttpClient client = new OkHttpClient();
            client.setHostnameVerifier(ApiHostnameVerifier.getInstance());
            return client;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs for each request, so the language is read from the current default locale at send time;
     * for example, a French locale sends "fr". The api-version value is a fixed string.
     */
    static void addHeaders(RequestInterceptor.RequestFacade request) {
        request.addHeader("Accept-Language", Locale.getDefault().getLanguage());
        request.addHeader("api-version", "41");
    }

    /**
     * Uses HttpsURLConnection's default verifier, so the result is whatever the platform's
     * standard host check returns.
     */
    static boolean verifyHost(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
