/*
 * Checks the bill screen and the ChargeSummary behind it. The first test pairs room 101 and opens
 * the bill from the drawer. It rebuilds the expected total and the per-type item names from the
 * test server's charge items, then compares them with the sum text and with the expandable list
 * group by group. The second test gives ChargeSummary hand-made items to cover a missing type, a
 * missing price and a null list.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel.ChargeType;
import com.prilenex.ilumio_hospitality.manager.CurrencyFormatter;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.reservation.ChargeSummary;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BillTest extends GuestScreenTest {

    @Test
    public void billShowsTheGuestsChargesByTypeAndTheirTotal() {
        pair("101");
        BillFragment bill = openFromDrawer(MainMenuItem.BILL, BillFragment.class);
        TextView sum = (TextView) bill.getView().findViewById(R.id.sum);
        // The sum text stays empty until the bill has loaded, so the views read below are only
        // read once it has text.
        waitFor(() -> sum.length() > 0);

        BigDecimal total = BigDecimal.ZERO;
        // A TreeMap with enum keys orders the groups by the enum's declaration order, and the
        // list's groups must follow that same order.
        Map<ChargeType, List<String>> expected = new TreeMap<>();
        for (JsonObject item : server().middleware().chargeItems(1)) {
            total = total.add(item.get("price").getAsBigDecimal());
            int amount = item.get("amount").getAsInt();
            expected.computeIfAbsent(ChargeType.valueOf(item.get("charge_type").getAsString()), type -> new ArrayList<>())
                    .add(item.get("name").getAsString() + (amount > 1 ? " x" + amount : ""));
        }
        assertEquals(CurrencyFormatter.format(total), sum.getText().toString());

        ExpandableListView list = (ExpandableListView) bill.getView().findViewById(R.id.list);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        List<List<String>> shown = new ArrayList<>();
        for (int group = 0; group < groups.getGroupCount(); group++) {
            // Every group must already be expanded without any tap.
            assertTrue(list.isGroupExpanded(group));
            List<String> names = new ArrayList<>();
            for (int child = 0; child < groups.getChildrenCount(group); child++) {
                // The adapter is asked for each child row with no recycled view, so every row's
                // name is read, not just the rows on screen.
                names.add(((TextView) groups.getChildView(group, child, false, null, list).findViewById(R.id.name)).getText().toString());
            }
            shown.add(names);
        }
        assertEquals(new ArrayList<>(expected.values()), shown);
        // The first group's title must equal the bill_chargetype_fias string.
        assertEquals(bill.getString(R.string.bill_chargetype_fias),
                ((TextView) groups.getGroupView(0, true, null, list).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void itemsWithoutATypeGoUnderOthersAndWithoutAPriceAddNothing() {
        Gson gson = new Gson();
        ChargeSummary bill = new ChargeSummary();
        bill.setChargeItems(new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"name\": \"Untyped\", \"price\": 5}", ChargeItemModel.class),
                gson.fromJson("{\"charge_type\": \"SPA\", \"name\": \"Towel\"}", ChargeItemModel.class))));
        // The untyped item is filed under OTHERS, which sorts before SPA.
        assertEquals("[OTHERS, SPA]", bill.getChargeTypes().toString());
        // The towel has no price and adds nothing, so the total is just the untyped item's 5.
        assertEquals("5.00", CurrencyFormatter.format(bill.getTotal()));

        // A null item list yields no types and a zero total, and no exception.
        bill.setChargeItems(null);
        assertTrue(bill.getChargeTypes().isEmpty());
        assertEquals("0.00", CurrencyFormatter.format(bill.getTotal()));
    }
}
