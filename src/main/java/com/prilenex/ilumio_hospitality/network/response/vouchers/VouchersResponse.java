/*
 * Response body that adds a voucher list to what BaseResponse holds; the list is null, not empty,
 * when the JSON lacks a "vouchers" key.
 */
package com.prilenex.ilumio_hospitality.network.response.vouchers;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.network.data.vouchers.VoucherData;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import java.util.List;

/**
 * Wraps the voucher list read from the JSON "vouchers" field.
 */
public class VouchersResponse extends BaseResponse {

    @SerializedName("vouchers")
    private List<VoucherData> vouchers;

    public List<VoucherData> getVouchers() {
        return vouchers;
    }
}
