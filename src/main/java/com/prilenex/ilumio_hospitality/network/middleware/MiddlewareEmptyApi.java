/*
 * Implements MiddlewareApi with methods that do nothing: no request is sent and the Callback
 * passed in is never invoked, so neither success nor failure reaches the caller.
 * MiddlewareClient.reset installs this shared instance as its api, so request methods called after
 * a reset still have a non-null api to use. A later refreshIfAccountChanged replaces it with a
 * Retrofit-built implementation when the account's address or MAC differs from the cleared fields.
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
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The parameter annotations repeated on these methods have no effect, since instances are called
 * directly rather than through a Retrofit proxy; only the interface's annotations describe real
 * requests.
 */
public class MiddlewareEmptyApi implements MiddlewareApi {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile MiddlewareEmptyApi instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MiddlewareEmptyApi getInstance() {
        if (instance == null) {
            synchronized (MiddlewareEmptyApi.class) {
                if (instance == null) {
                    instance = new MiddlewareEmptyApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without touching the callback; any caller that waits for the callback to finish its
     * work gets no signal, and the same holds for every method below.
     */
    @Override
    public void getCampaigns(@Path("device_mac") String mac, Callback<CampaignResponse> campaignResponseCallback) {

    }

    @Override
    public void getChargeItems(Callback<ChargeItemsResponse> callback) {

    }

    @Override
    public void getMessages(Callback<MessagesResponse> callback) {

    }

    @Override
    public void getHotelEvents(@Query("start_date") String startDate, @Query("end_date") String endDate, Callback<HotelEventsResponse> callback) {

    }

    @Override
    public void getReservationServices(Callback<ReservationServicesResponse> callback) {

    }

    @Override
    public void getServicesTypes(Callback<ReservationTypesResponse> callback) {

    }

    @Override
    public void getServiceTypes(@Path("service_id") Long id, Callback<ReservationTypesResponse> callback) {

    }

    @Override
    public void getServiceTypeSlots(@Path("service_id") Long serviceId, @Path("type_id") Long typeId, Callback<AvailableSlotsResponse> callback) {

    }

    @Override
    public void getUserReservations(Callback<UserReservationsResponse> callback) {

    }

    @Override
    public void getStreams(Callback<StreamsResponse> callback) {

    }

    @Override
    public void getVodList(Callback<VodListResponse> vodListResponseCallback) {

    }

    @Override
    public void getEpg(@Query("since") Long since, @Query("till") Long till, Callback<EpgResponse> callback) {

    }

    /**
     * The body string is ignored; nothing is serialized or sent.
     */
    @Override
    public void markVodAsWatched(@Path("vod_id") int vodId, @Body String empty, Callback<BaseResponse> callback) {

    }

    @Override
    public void getGuest(@Query("device_mac") String mac, Callback<GuestAccountResponse> callback) {

    }

    @Override
    public void getGuests(@Query("device_mac") String mac, Callback<GuestsAccountsResponse> callback) {

    }

    /**
     * No new token is fetched and no callback fires, so the session's stored token stays as it
     * was.
     */
    @Override
    public void refreshToken(@Query("device_mac") String mac, Callback<RefreshTokenResponse> callback) {

    }

    @Override
    public void getHueConfiguration(Callback<HueConfigurationResponse> callback) {

    }

    @Override
    public void getSurveys(@Path("survey_id") String surveyId, Callback<SurveyResponse> callback) {

    }

    /**
     * The payload is dropped without being read, so answers given while this api is installed are
     * not stored anywhere by this class.
     */
    @Override
    public void sendSurveysAnswers(@Path("survey_id") String surveyId, @Body SurveyAnswerPayload body, Callback<BaseResponse> callback) {

    }

    @Override
    public void markAsRead(@Path("message_id") Long messageId, @Body String empty, Callback<BaseResponse> callback) {

    }

    /**
     * Neither the ids nor the resource body are used; no reservation is created and no
     * UserReservationResponse is delivered.
     */
    @Override
    public void saveReservation(@Path("service_id") Long serviceId, @Path("type_id") Long typeId, @Body ResourceIdsData body, Callback<UserReservationResponse> callback) {

    }

    @Override
    public void deleteMessage(@Path("message_id") Long messageId, Callback<BaseResponse> callback) {

    }

    /**
     * Nothing is deleted; the reservation remains on the server and no BaseResponse arrives.
     */
    @Override
    public void deleteReservation(@Path("reservation_id") Long reservationId, Callback<BaseResponse> callback) {

    }
}
