/*
 * Declares the backend calls as a Retrofit interface that AuthorizationManager.initApi turns into
 * a working client. Each method is asynchronous: it returns nothing and delivers the parsed
 * response, or a failure, to its Callback. Paths are relative to the endpoint set in initApi. The
 * shared interceptor adds language and api-version headers to every call, while calls that need a
 * signed-in user take the token and email as explicit X-API-TOKEN and X-API-EMAIL header
 * arguments.
 */
package com.prilenex.ilumio_hospitality.network.authorization;

import com.prilenex.ilumio_hospitality.network.data.CreateUserData;
import com.prilenex.ilumio_hospitality.network.data.LocationData;
import com.prilenex.ilumio_hospitality.network.data.RemindPasswordData;
import com.prilenex.ilumio_hospitality.network.data.UpdateUserData;
import com.prilenex.ilumio_hospitality.network.response.AirportsResponse;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.response.FlightsResponse;
import com.prilenex.ilumio_hospitality.network.response.HotelsResponse;
import com.prilenex.ilumio_hospitality.network.response.UserAccountResponse;
import com.prilenex.ilumio_hospitality.network.response.hotelbar.HotelBarResponse;
import com.prilenex.ilumio_hospitality.network.response.infopages.InfoPageResponse;
import com.prilenex.ilumio_hospitality.network.response.infopages.InfoPagesResponse;
import com.prilenex.ilumio_hospitality.network.response.vouchers.VouchersResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AuthorizationApi {

    /**
     * FormUrlEncoded sends email and password as form fields rather than JSON; a successful reply
     * is parsed into a UserAccountResponse.
     */
    @FormUrlEncoded
    @POST("/users/sign_in")
    void signIn(@Field("email") String email, @Field("password") String password, Callback<UserAccountResponse> callback);

    /**
     * The provider name and the provider's access token travel as form fields, and the reply has
     * the same type as a normal sign-in.
     */
    @FormUrlEncoded
    @POST("/sign_up_with_provider")
    void signUpWithProvider(@Field("provider") String provider, @Field("access_token") String accessToken, Callback<UserAccountResponse> callback);

    @GET("/hotels/{hotel_id}/hotel_bar")
    void getHotelBar(@Path("hotel_id") long hotelId, Callback<HotelBarResponse> callback);

    @GET("/hotels/{hotel_id}/info_pages/{page_id}")
    void getInfoPage(@Path("hotel_id") long hotelId, @Path("page_id") int pageId, Callback<InfoPageResponse> callback);

    /**
     * Same path as getInfoPage, except that the query external_id=true is fixed in the template
     * and added to every call of this method.
     */
    @GET("/hotels/{hotel_id}/info_pages/{page_id}?external_id=true")
    void getInfoPageWithExternalId(@Path("hotel_id") long hotelId, @Path("page_id") int pageId, Callback<InfoPageResponse> callback);

    @GET("/hotels/{hotel_id}/info_pages")
    void getInfoPages(@Path("hotel_id") long hotelId, Callback<InfoPagesResponse> callback);

    /**
     * The credentials go in per-call headers, so callers must have a token and email at hand; the
     * interceptor adds only language and version.
     */
    @GET("/hotels")
    void getHotels(@Header("X-API-TOKEN") String apiToken, @Header("X-API-EMAIL") String apiEmail, Callback<HotelsResponse> callback);

    @DELETE("/users/sign_out")
    void signOut(@Header("X-API-TOKEN") String apiToken, @Header("X-API-EMAIL") String apiEmail, Callback<BaseResponse> callback);

    /**
     * The path has a trailing slash, unlike "/users" in updateUser. The body is serialized by the
     * Gson converter, which skips final, transient and static fields.
     */
    @POST("/users/")
    void createUser(@Body CreateUserData data, Callback<UserAccountResponse> callback);

    @PUT("/users")
    void updateUser(@Header("X-API-TOKEN") String apiToken, @Header("X-API-EMAIL") String apiEmail, @Body UpdateUserData data, Callback<BaseResponse> callback);

    @POST("/users/position")
    void updateLocation(@Header("X-API-TOKEN") String apiToken, @Header("X-API-EMAIL") String apiEmail, @Body LocationData data, Callback<UserAccountResponse> callback);

    /**
     * The whole RemindPasswordData object is sent as the JSON body.
     */
    @POST("/users/password")
    void remindPassword(@Body RemindPasswordData data, Callback<BaseResponse> callback);

    /**
     * The hotel id is sent as a query parameter here, not as a path segment as in the hotel calls.
     */
    @GET("/airports")
    void getAirports(@Query("hotel_id") long hotelId, Callback<AirportsResponse> callback);

    /**
     * Both segments are filled from plain strings, so callers choose the exact airport code and
     * flights type text that appears in the URL.
     */
    @GET("/airports/{airport_code}/{flights_type}")
    void getFlights(@Path("airport_code") String airportCode, @Path("flights_type") String flightsType, Callback<FlightsResponse> callback);

    /**
     * Besides the credential headers, the uuid value is sent as the "uuid" query parameter.
     */
    @GET("/vouchers")
    void getVouchers(@Header("X-API-TOKEN") String apiToken, @Header("X-API-EMAIL") String apiEmail, @Query("uuid") String uuId, Callback<VouchersResponse> callback);
}
