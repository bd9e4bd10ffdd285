/*
 * Declares the middleware HTTP endpoints as a Retrofit 1 interface. Each method maps to one GET,
 * POST or DELETE on a path relative to the endpoint that MiddlewareClient configures. Each returns
 * void because its result arrives asynchronously through the Callback argument. MiddlewareClient
 * builds the live implementation from this interface and passes it to request objects, while
 * MiddlewareEmptyApi implements the same methods as no-ops so the client can swap it in. Response
 * bodies are decoded into the typed response classes by the client's Gson converter.
 */
package com.prilenex.ilumio_hospitality.network.middleware;

import com.prilenex.ilumio_hospitality.model.survey.SurveyAnswerPayload;
import com.prilenex.ilumio_hospitality.model.survey.SurveyResponse;
import com.prilenex.ilumio_hospitality.network.data.ResourceIdsData;
import com.prilenex.ilumio_hospitality.network.response.AvailableSlotsResponse;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.response.ChargeItemsResponse;
import com.prilenex.ilumio_hospitality.network.response.EpgResponse;
import com.prilenex.ilumio_hospitality.network.response.GuestAccountResponse;
import com.prilenex.ilumio_hospitality.network.response.GuestsAccountsResponse;
import com.prilenex.ilumio_hospitality.network.response.HotelEventsResponse;
import com.prilenex.ilumio_hospitality.network.response.HueConfigurationResponse;
import com.prilenex.ilumio_hospitality.network.response.MessagesResponse;
import com.prilenex.ilumio_hospitality.network.response.RefreshTokenResponse;
import com.prilenex.ilumio_hospitality.network.response.ReservationServicesResponse;
import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;
import com.prilenex.ilumio_hospitality.network.response.StreamsResponse;
import com.prilenex.ilumio_hospitality.network.response.UserReservationResponse;
import com.prilenex.ilumio_hospitality.network.response.UserReservationsResponse;
import com.prilenex.ilumio_hospitality.network.response.campaigns.CampaignResponse;
import com.prilenex.ilumio_hospitality.network.response.vod.VodListResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Methods here declare only per-call parameters; the token, mac and api-version headers are added
 * to every call by MiddlewareClient's request interceptor.
 */
public interface MiddlewareApi {
    @GET("/charge_items")
    void getChargeItems(Callback<ChargeItemsResponse> callback);

    @GET("/messages")
    void getMessages(Callback<MessagesResponse> callback);

    /**
     * Both dates go into the query string as the caller formatted them; Retrofit leaves out a
     * query parameter whose value is null, so a null bound sends the request without that
     * parameter.
     */
    @GET("/hotel_events")
    void getHotelEvents(@Query("start_date") String startDate, @Query("end_date") String endDate, Callback<HotelEventsResponse> callback);

    @GET("/reservation_services")
    void getReservationServices(Callback<ReservationServicesResponse> callback);

    @GET("/reservation_types")
    void getServicesTypes(Callback<ReservationTypesResponse> callback);

    /**
     * Shares the service path of the list endpoint with an id appended, but decodes into
     * ReservationTypesResponse, the same type getServicesTypes uses.
     */
    @GET("/reservation_services/{service_id}")
    void getServiceTypes(@Path("service_id") Long id, Callback<ReservationTypesResponse> callback);

    /**
     * Both ids fill nested path segments, e.g. serviceId 3 and typeId 7 request
     * reservation_services/3/reservation_types/7/schedule under the endpoint.
     */
    @GET("/reservation_services/{service_id}/reservation_types/{type_id}/schedule")
    void getServiceTypeSlots(@Path("service_id") Long serviceId, @Path("type_id") Long typeId, Callback<AvailableSlotsResponse> callback);

    @GET("/reservations")
    void getUserReservations(Callback<UserReservationsResponse> callback);

    /**
     * The device MAC travels in the query string here, in addition to the mac header the client
     * adds to every request; getGuest, getGuests and refreshToken do the same.
     */
    @GET("/ads")
    void getCampaigns(@Query("device_mac") String mac, Callback<CampaignResponse> campaignResponseCallback);

    @GET("/hls_streams")
    void getStreams(Callback<StreamsResponse> callback);

    @GET("/vods")
    void getVodList(Callback<VodListResponse> vodListResponseCallback);

    /**
     * since and till are Long query values; a null one is omitted from the URL rather than sent
     * empty.
     */
    @GET("/epg")
    void getEpg(@Query("since") Long since, @Query("till") Long till, Callback<EpgResponse> callback);

    /**
     * The String parameter is the request body; the Gson converter writes whatever string the
     * caller passes as a JSON string, and the vod id goes in the path.
     */
    @POST("/vods/{vod_id}/watch")
    void markVodAsWatched(@Path("vod_id") int vodId, @Body String empty, Callback<BaseResponse> callback);

    @GET("/user/info")
    void getGuest(@Query("device_mac") String mac, Callback<GuestAccountResponse> callback);

    @GET("/user/from_room_token")
    void getGuests(@Query("device_mac") String mac, Callback<GuestsAccountsResponse> callback);

    @GET("/user/refresh_token")
    void refreshToken(@Query("device_mac") String mac, Callback<RefreshTokenResponse> callback);

    @GET("/user/hue_data")
    void getHueConfiguration(Callback<HueConfigurationResponse> callback);

    @GET("/surveys/{survey_id}")
    void getSurveys(@Path("survey_id") String surveyId, Callback<SurveyResponse> callback);

    /**
     * The payload is serialized by the client's Gson, which skips final, transient and static
     * fields, so only other fields of SurveyAnswerPayload reach the server.
     */
    @POST("/surveys/{survey_id}/reply")
    void sendSurveysAnswers(@Path("survey_id") String surveyId, @Body SurveyAnswerPayload body, Callback<BaseResponse> callback);

    /**
     * Same shape as markVodAsWatched: the message id in the path and a caller-supplied String
     * serialized as the body.
     */
    @POST("/messages/{message_id}/mark_as_read")
    void markAsRead(@Path("message_id") Long messageId, @Body String empty, Callback<BaseResponse> callback);

    /**
     * The service and type ids fill the path while the resource ids travel in the JSON body built
     * from ResourceIdsData.
     */
    @POST("/reservation_services/{service_id}/reservation_types/{type_id}/reservations")
    void saveReservation(@Path("service_id") Long serviceId, @Path("type_id") Long typeId, @Body ResourceIdsData body, Callback<UserReservationResponse> callback);

    /**
     * DELETE with no body; the id in the path is the only thing identifying the message.
     */
    @DELETE("/messages/{message_id}")
    void deleteMessage(@Path("message_id") Long messageId, Callback<BaseResponse> callback);

    /**
     * Like deleteMessage, sends only the id in the path and reports the outcome through a
     * BaseResponse callback.
     */
    @DELETE("/reservations/{reservation_id}")
    void deleteReservation(@Path("reservation_id") Long reservationId, Callback<BaseResponse> callback);
}
