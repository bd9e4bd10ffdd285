package com.prilenex.ilumio_hospitality.reservation;

import com.google.gson.Gson;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;
import com.prilenex.ilumio_hospitality.manager.CurrencyFormatter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChargeSummaryTest {

    private static ChargeItemModel item(String json) {
        return new Gson().fromJson(json, ChargeItemModel.class);
    }

    @Test
    public void itemsAreGroupedByTypeInTypeOrderAndPricesAddUp() {
        ChargeSummary bill = new ChargeSummary();
        bill.setChargeItems(new ArrayList<>(Arrays.asList(
                item("{\"charge_type\": \"SPA\", \"name\": \"Sauna\", \"price\": 10.50}"),
                item("{\"charge_type\": \"FIAS_CHARGE\", \"name\": \"Night\", \"price\": 100}"),
                item("{\"name\": \"Untyped\", \"price\": 5}"),
                item("{\"charge_type\": \"SPA\", \"name\": \"Towel\"}"))));

        assertEquals("[FIAS_CHARGE, OTHERS, SPA]", bill.getChargeTypes().toString());
        assertEquals("Untyped", bill.getItemsAtTypeIndex(1).get(0).getName());
        assertEquals("Sauna", bill.getItemsAtTypeIndex(2).get(0).getName());
        assertEquals("Towel", bill.getItemsAtTypeIndex(2).get(1).getName());
        assertEquals("115.50", CurrencyFormatter.format(bill.getTotal()));
        assertTrue(bill.isLoaded());

        bill.setChargeItems(null);
        assertTrue(bill.getChargeItems().isEmpty() && bill.getChargeTypes().isEmpty());
        assertEquals("0.00", CurrencyFormatter.format(bill.getTotal()));
    }
}
