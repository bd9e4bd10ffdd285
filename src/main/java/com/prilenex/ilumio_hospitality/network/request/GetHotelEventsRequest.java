/*
 * Fetches the hotel's events for a span of days through the middleware API without caching, and
 * posts a HotelEventsResult holding either the response or the error.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.HotelEventsResponse;
import com.prilenex.ilumio_hospitality.network.results.HotelEventsResult;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Loads the hotel's events between two days, sent as "yyyy-MM-dd".
 */
public class GetHotelEventsRequest extends MiddlewareRequest<HotelEventsResponse> {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private DateTime startDate;
    private DateTime endDate;

    public GetHotelEventsRequest(MiddlewareApi api, DateTime startDate, DateTime endDate) {
        super(api);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void call(Callback<HotelEventsResponse> callback) {
        // Both dates must be non-null. Only the date part is sent, with zero-padded month and day:
        // the time of day is dropped, and the date is read in each DateTime's own zone.
        getApi().getHotelEvents(startDate.toString(DATE_PATTERN), endDate.toString(DATE_PATTERN), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new HotelEventsResult(error).post();
    }

    @Override
    public void notifySuccess(HotelEventsResponse response) {
        new HotelEventsResult(response).post();
    }
}
