/*
 * Shows bill charges in an expandable list, with one group per charge type and that type's charge
 * items as its children. All data comes from a ChargeSource: getChargeTypes gives the group order
 * and getChargeItems(group) gives the children of the group at the same index, so the two lists
 * must stay aligned. Group rows get a label and icon chosen by charge type and an expand or
 * collapse arrow. Child rows show the creation date split into month, day and year, the name with
 * an optional quantity, and the formatted price. Recycled views keep their holders in the view
 * tag.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel.ChargeType;
import com.prilenex.ilumio_hospitality.fragments.ChargeSource;
import com.prilenex.ilumio_hospitality.manager.CurrencyFormatter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Charge items presentation adapter grouped by charge type.
 */
public class ChargeItemsAdapter extends BaseExpandableListAdapter {
    /**
     * Source of both data and Context; every row is read from it at bind time, so nothing is
     * cached here.
     */
    private ChargeSource fragment;

    /**
     * Charge items fragment field reference constructor.
     *
     * @param fragment charge items fragment to handle
     */
    public ChargeItemsAdapter(ChargeSource fragment) {
        this.fragment = fragment;
    }

    /**
     * Picks the localised label and icon for a charge type. SPA, OTHERS and FIAS_CHARGE keep the
     * starting bill_spa icon because their cases never replace it; any unlisted type gets an empty
     * label and the ikona_pilot icon.
     */
    private void bindChargeType(ChargeType type, TextView textView, ImageView imageView) {
        int imageResource = R.drawable.bill_spa;
        String text;
        switch (type) {
            case CONCIERGE:
                text = fragment.getContext().getResources().getString(R.string.bill_chargetype_concierge);
                imageResource = R.drawable.bill_restaurant;
                break;
            case SPA:
                text = fragment.getContext().getResources().getString(R.string.bill_chargetype_spa);
                break;
            case OTHERS:
                text = fragment.getContext().getResources().getString(R.string.bill_chargetype_others);
                break;
            case CHANNEL_PACKAGE:
                text = fragment.getContext().getResources().getString(R.string.bill_chargetype_channelpackage);
                imageResource = R.drawable.bill_channels;
                break;
            case VOD:
                text = fragment.getContext().getResources().getString(R.string.bill_chargetype_vod);
                imageResource = R.drawable.bill_vod;
                break;
            case WIFI:
                text = fragment.getContext().getResources().getString(R.string.bill_chargetype_wifi);
                imageResource = R.drawable.bill_wifi;
                break;
            case APPS:
                text = fragment.getContext().getResources().getString(R.string.bill_chargetype_apps);
                imageResource = R.drawable.bill_apps;
                break;
            case FIAS_CHARGE:
                text = fragment.getContext().getResources().getString(R.string.bill_chargetype_fias);
                break;
            default:
                text = "";
                imageResource = R.drawable.ikona_pilot;
                break;
        }
        textView.setText(text);
        imageView.setImageResource(imageResource);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Binding reads charge items straight from the source in getChildView, not through this
        // method.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is built only when there is no view to recycle; its child views are looked
            // up once and stored in a holder in the tag.
            convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.bill_chargeitem, null);
            ChargeChildViewHolder holder = new ChargeChildViewHolder(this);
            holder.monthView = (TextView) convertView.findViewById(R.id.month);
            holder.dayView = (TextView) convertView.findViewById(R.id.day);
            holder.yearView = (TextView) convertView.findViewById(R.id.year);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        }
        // Works for both fresh and recycled views, since both carry a ChargeChildViewHolder tag.
        ChargeChildViewHolder holder = (ChargeChildViewHolder) convertView.getTag();
        ChargeItemModel chargeItem = fragment.getChargeItems(groupPosition).get(childPosition);
        // Charges without a creation date hide all three date columns rather than showing stale
        // values from a recycled row.
        if (chargeItem.getCreatedAt() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(chargeItem.getCreatedAt());
            holder.monthView.setVisibility(View.VISIBLE);
            holder.dayView.setVisibility(View.VISIBLE);
            holder.yearView.setVisibility(View.VISIBLE);
            // Month is the localised short name in upper case; day and year are plain numbers.
            holder.monthView.setText(c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase());
            holder.dayView.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            holder.yearView.setText(String.valueOf(c.get(Calendar.YEAR)));
        } else {
            holder.monthView.setVisibility(View.GONE);
            holder.dayView.setVisibility(View.GONE);
            holder.yearView.setVisibility(View.GONE);
        }
        // A quantity suffix is added only when the integer part of the amount is above 1: an
        // amount of 3 gives "Name x3", while an amount of 1 gives just "Name".
        holder.nameView.setText(chargeItem.getName() + (chargeItem.getAmount().intValue() > 1 ? " x" + chargeItem.getAmount() : ""));
        holder.priceView.setText(CurrencyFormatter.format(chargeItem.getPrice()));
        // Disabling the row view makes the charge rows display-only.
        convertView.setEnabled(false);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the item list for the type at the same group index.
        return fragment.getChargeItems(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // One group per charge type reported by the source.
        return fragment.getChargeTypes().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.bill_chargetype, null);
            ChargeGroupViewHolder holder = new ChargeGroupViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            holder.expandView = (ImageView) convertView.findViewById(R.id.expand);
            convertView.setTag(holder);
        }
        // The group index is used directly as an index into the charge type list.
        ChargeType type = fragment.getChargeTypes().get(groupPosition);
        ChargeGroupViewHolder holder = (ChargeGroupViewHolder) convertView.getTag();
        bindChargeType(type, holder.titleView, holder.iconView);
        // The arrow shows the action a tap will perform: collapse when expanded, expand when
        // collapsed.
        if (isExpanded) {
            holder.expandView.setImageResource(R.drawable.collapse);
        } else {
            holder.expandView.setImageResource(R.drawable.expand);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not stable because both id methods return 0 for every row.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
