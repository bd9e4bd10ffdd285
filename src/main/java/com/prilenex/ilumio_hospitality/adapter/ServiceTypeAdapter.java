/*
 * Lists reservation types from a ReservationTypeSource. Each row shows the name, duration, price
 * or a free-of-charge label, an icon and a description that can be expanded. Expansion is tracked
 * by server id in selectedServerIds rather than by row view, so it survives view recycling.
 * getView applies that state on every bind, and the expand button's click toggles both the set and
 * the current row's views directly, without refreshing the list.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.fragments.ReservationTypeSource;
import com.prilenex.ilumio_hospitality.manager.CurrencyFormatter;
import com.prilenex.ilumio_hospitality.manager.DateFormats;

import java.util.HashSet;

public class ServiceTypeAdapter extends BaseAdapter {
    /**
     * Server ids of the types whose descriptions are open. All rows share it, and it lasts as long
     * as the adapter.
     */
    HashSet<Long> selectedServerIds = new HashSet<Long>();
    ReservationTypeSource fragment;
	public ServiceTypeAdapter(ReservationTypeSource activity) {
		fragment = activity;
	}
	
	@Override
	public int getCount() {
		// A null type list counts as empty.
		return fragment.getReservationTypes() != null ?  fragment.getReservationTypes().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final ServiceTypeViewHolder holder;
		// A new row is inflated once and its views are stored in a holder tag; a recycled row
		// reuses that holder.
		if(convertView == null){
			convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.service_type_item, null);
            holder = new ServiceTypeViewHolder(ServiceTypeAdapter.this);
            holder.nameView = (TextView) convertView.findViewById(R.id.servicetype_name);
            holder.durationView = (TextView) convertView.findViewById(R.id.servicetype_duration);
            holder.iconView = (ImageView) convertView.findViewById(R.id.servicetype_icon);
            holder.expandView = (ImageView) convertView.findViewById(R.id.servicetype_expand);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.servicetype_description);
            holder.priceView = (TextView) convertView.findViewById(R.id.servicetype_price);
            convertView.setTag(holder);
		} else {
            holder = (ServiceTypeViewHolder) convertView.getTag();
        }

        final ReservationTypeModel model = fragment.getReservationTypes().get(position);
        holder.nameView.setText(model.getName());
        // Shows the duration label, a space, then the minutes formatted by DateFormats.
        holder.durationView.setText(fragment.getContext().getString(R.string.servicetypes_duration) + " " + DateFormats.formatMinutes(model.getDuration()));
        holder.descriptionView.setText(model.getDescription());
        // A null price shows the free-of-charge text in capitals. A priced row turns capitals off
        // again, because the view may have been recycled from a free row.
        if (model.getPrice() != null) {
            holder.priceView.setAllCaps(false);
            holder.priceView.setText(CurrencyFormatter.format(model.getPrice()));
        } else {
            holder.priceView.setAllCaps(true);
            holder.priceView.setText(fragment.getContext().getString(R.string.free_of_charge));
        }
        // The button is hidden when there is no description. The expanded state from the set is
        // still applied below.
        if (model.getDescription() == null || model.getDescription().length() == 0) {
            holder.expandView.setVisibility(View.GONE);
        } else {
            holder.expandView.setVisibility(View.VISIBLE);
        }
        if (selectedServerIds.contains(model.getServerId())) {
            holder.expandView.setImageDrawable(fragment.getContext().getResources().getDrawable(R.drawable.collapse));
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.expandView.setImageDrawable(fragment.getContext().getResources().getDrawable(R.drawable.expand));
            holder.descriptionView.setVisibility(View.GONE);
        }
        holder.expandView.setTag(position);
        // A new listener replaces the previous one on every bind, so it holds this row's model and
        // holder. A tap toggles the set by that model's id and updates the same holder.
        holder.expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedServerIds.contains(model.getServerId())) {
                    selectedServerIds.remove(model.getServerId());
                    holder.expandView.setImageDrawable(fragment.getContext().getResources().getDrawable(R.drawable.expand));
                    holder.descriptionView.setVisibility(View.GONE);
                } else {
                    selectedServerIds.add(model.getServerId());
                    holder.expandView.setImageDrawable(fragment.getContext().getResources().getDrawable(R.drawable.collapse));
                    holder.descriptionView.setVisibility(View.VISIBLE);
                }
            }
        });
        if (!TextUtils.isEmpty(model.getImageURL())) {
            ImageLoader.getInstance().displayImage(model.getImageURL(), holder.iconView);
        } else {
            // With no image URL the icon is set to resource 0, so a recycled row does not show the
            // previous row's icon.
            holder.iconView.setImageResource(0);
        }
        return convertView;
	}

}
