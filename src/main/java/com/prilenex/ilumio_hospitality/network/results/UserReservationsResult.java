/*
 * Carries a UserReservationsResponse or a RetrofitError, so getResponse returns
 * UserReservationsResponse without a cast and hasError reports either failure.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.UserReservationsResponse;

import retrofit.RetrofitError;

public class UserReservationsResult extends ApiResult<UserReservationsResponse> {
    public UserReservationsResult(UserReservationsResponse response) {
        super(response);
    }

    public UserReservationsResult(RetrofitError error) {
        super(error);
    }
}
