/*
 * Lists reservation services read from a ReservationServiceSource on every call; each item is the
 * source's model and each id is its server id. getView inflates service_item once per row view,
 * fixes its height to the serviceslist_item_height dimension, and keeps its views in a
 * ServiceViewHolder tag. Each row shows the upper-cased name and the service image.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.fragments.ReservationServiceSource;

public class ServiceAdapter extends BaseAdapter {
    private ReservationServiceSource fragment;

    public ServiceAdapter(ReservationServiceSource fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
       // A null service list counts as empty, so no rows are shown.
       return fragment.getReservationServices() != null ? fragment.getReservationServices().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fragment.getReservationServices().get(position);
    }

    @Override
    public long getItemId(int position) {
        return fragment.getReservationServices().get(position).getServerId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = android.view.View.inflate(fragment.getContext(), R.layout.service_item, null);
            holder = new ServiceViewHolder(ServiceAdapter.this);
            holder.nameView = (TextView) convertView.findViewById(R.id.service_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.service_image);
            // The row is inflated with no parent, so it has no list layout params of its own.
            // These give it full width and the dimension's height.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, fragment.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.serviceslist_item_height));
            convertView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder =(ServiceViewHolder) convertView.getTag();
        }
        ReservationServiceModel model = fragment.getReservationServices().get(position);
        // getName() must not be null here, since toUpperCase is called on it.
        holder.nameView.setText(model.getName().toUpperCase());
        // With no image URL the loader is given none, which stops an earlier load for a recycled
        // row and clears its picture.
        if (model.getImageURL() != null) {
            ImageLoader.getInstance().displayImage(model.getImageURL(), holder.imageView);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.imageView);
        }
        return convertView;
    }

}
