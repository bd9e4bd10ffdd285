/*
 * Backs a list of airports that are read from an AirportSource on every call, so the source's list
 * is the adapter's only data. getView reuses row views through an AirportViewHolder kept in each
 * view's tag. It fills in the name, patron, code and formatted distance, and highlights the row
 * whose code equals the source's current airport code.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.AirportModel;
import com.prilenex.ilumio_hospitality.fragments.AirportSource;
import com.prilenex.ilumio_hospitality.manager.AppUtils;

public class AirportAdapter extends BaseAdapter {
    private AirportSource fragment;

    public AirportAdapter(AirportSource activity) {
        fragment = activity;
    }

    @Override
    public int getCount() {
        // A null airport list counts as empty, so the list shows no rows.
        return fragment.getAirports() != null ? fragment.getAirports().size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AirportViewHolder viewHolder;
        // A new row is inflated and its holder stored as its tag. A recycled row already carries
        // its holder, so its views are looked up only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.airport_item, null);
            viewHolder = new AirportViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AirportViewHolder) convertView.getTag();
        }
        AirportModel airport = fragment.getAirports().get(position);
        viewHolder.nameView.setText(airport.getName());
        viewHolder.patronView.setText(airport.getPatronName());
        viewHolder.codeView.setText(airport.getCode());
        viewHolder.distanceView.setText(AppUtils.formatDistance(airport.getDistance()));
        // getAirportCode() is the receiver of equals, so it must not be null. The matching row
        // turns dark blue and every other row gets the normal item background.
        viewHolder.rootLayout.setBackgroundColor(fragment.getAirportCode().equals(airport.getCode()) ? fragment.getContext().getResources().getColor(R.color.dark_blue) : fragment
                .getContext().getResources().getColor(R.color.list_item_background));
        return convertView;
    }

}
