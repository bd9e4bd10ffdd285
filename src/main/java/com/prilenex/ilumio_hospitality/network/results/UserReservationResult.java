/*
 * ApiResult typed to UserReservationResponse: the response constructor covers success, and the
 * RetrofitError constructor covers a failed request.
 */
package com.prilenex.ilumio_hospitality.network.results;

import com.prilenex.ilumio_hospitality.network.response.UserReservationResponse;

import retrofit.RetrofitError;

public class UserReservationResult extends ApiResult<UserReservationResponse> {
    public UserReservationResult(UserReservationResponse response) {
        super(response);
    }

    public UserReservationResult(RetrofitError error) {
        super(error);
    }
}
