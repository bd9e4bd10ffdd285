package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The guest bill: charge items grouped by charge type (groups in enum order, items in server
 * order) and the sum of their prices.
 */
public class ChargeSummary extends LoadableState {

    private ArrayList<ChargeItemModel> chargeItems = new ArrayList<>();
    private ArrayList<ChargeItemModel.ChargeType> chargeTypes = new ArrayList<>();
    private ArrayList<List<ChargeItemModel>> itemsByType = new ArrayList<>();

    public ChargeSummary() {
    }

    /**
     * A null list counts as empty. Items without a type are shown under OTHERS.
     */
    public void setChargeItems(ArrayList<ChargeItemModel> items) {
        // A null list is replaced by a new empty one. Either way the loop below runs and loaded is
        // set, so an empty bill still counts as loaded.
        chargeItems = items != null ? items : new ArrayList<ChargeItemModel>();

        // EnumMap iterates its keys in enum declaration order, so the groups come out in that
        // order whatever order the items arrive in. Items keep list order within a group.
        Map<ChargeItemModel.ChargeType, List<ChargeItemModel>> groups = new EnumMap<>(ChargeItemModel.ChargeType.class);
        for (ChargeItemModel item : chargeItems) {
            ChargeItemModel.ChargeType type = item.getChargeType() != null ? item.getChargeType() : ChargeItemModel.ChargeType.OTHERS;
            List<ChargeItemModel> group = groups.get(type);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(type, group);
            }
            group.add(item);
        }

        // keySet and values of the same map iterate in the same order, so chargeTypes index i and
        // itemsByType index i describe the same group.
        chargeTypes = new ArrayList<>(groups.keySet());
        itemsByType = new ArrayList<>(groups.values());
        loaded = true;
    }

    public List<ChargeItemModel> getChargeItems() {
        return chargeItems;
    }

    public List<ChargeItemModel.ChargeType> getChargeTypes() {
        return chargeTypes;
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= typeIndex < getChargeTypes().size().
     */
    public List<ChargeItemModel> getItemsAtTypeIndex(int typeIndex) {
        return itemsByType.get(typeIndex);
    }

    /**
     * Sum of all item prices; items without a price add nothing.
     */
    public BigDecimal getTotal() {
        // An empty list gives BigDecimal.ZERO.
        BigDecimal total = BigDecimal.ZERO;
        for (ChargeItemModel item : chargeItems) {
            if (item.getPrice() != null) {
                total = total.add(item.getPrice());
            }
        }
        return total;
    }
}
