/*
 * Takes no data of its own in the constructor; every value the voucher query needs is gathered
 * when call runs.
 */
package com.prilenex.ilumio_hospitality.network.request.vouchers;

import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.network.results.vouchers.VouchersResult;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationApi;
import com.prilenex.ilumio_hospitality.network.request.AuthorizationRequest;
import com.prilenex.ilumio_hospitality.network.response.vouchers.VouchersResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Fetches vouchers using the current token, email and device MAC, and posts the outcome as a
 * VouchersResult.
 */
public class GetVouchersRequest extends AuthorizationRequest<VouchersResponse> {

    /**
     * Needs only the API, because the token, email and MAC are read later, inside call.
     */
    public GetVouchersRequest(AuthorizationApi api) {
        super(api);
    }

    @Override
    public void call(Callback<VouchersResponse> callback) {
        // The token and email come from the base request, and the MAC comes from LumioApplication.
        // All three are read at call time, so a request built early sends the values available
        // when it is executed.
        getApi().getVouchers(getToken(), getEmail(), LumioApplication.getDeviceMac(), callback);
    }

    @Override
    public void notifyError(RetrofitError error) {
        new VouchersResult(error).post();
    }

    @Override
    public void notifySuccess(VouchersResponse response) {
        new VouchersResult(response).post();
    }
}
