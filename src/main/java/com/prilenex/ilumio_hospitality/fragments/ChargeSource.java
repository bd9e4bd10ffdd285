/*
 * Supplies charge items for a given item position and the available charge types, along with a
 * Context.
 */
package com.prilenex.ilumio_hospitality.fragments;

import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;

import java.util.List;

public interface ChargeSource extends ContextProvider {

    List<ChargeItemModel> getChargeItems(int itemPosition);

    List<ChargeItemModel.ChargeType> getChargeTypes();

}
