/*
 * Response wrapping the charge items listed under the "charge_items" key, plus the inherited error
 * fields.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;

import java.util.List;

public class ChargeItemsResponse extends BaseResponse {

    @SerializedName("charge_items")
    private List<ChargeItemModel> chargeItems;

    /**
     * Keeps the caller's list reference, so getChargeItems returns that same list object.
     */
    public ChargeItemsResponse(List<ChargeItemModel> chargeItems) {
        this.chargeItems = chargeItems;
    }

    public List<ChargeItemModel> getChargeItems() {
        return chargeItems;
    }
}
