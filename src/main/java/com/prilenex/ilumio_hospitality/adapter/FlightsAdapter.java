/*
 * Lists flights read from a FlightListSource on each call, building FlightView rows in code and
 * reusing them through a holder kept on the tag.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilenex.ilumio_hospitality.fragments.FlightListSource;
import com.prilenex.ilumio_hospitality.views.flights.FlightView;

/**
 * One FlightView per entry of getFlights(). A null list counts as empty.
 */
public class FlightsAdapter extends BaseAdapter{
    public FlightsAdapter(FlightListSource fragment){
        this.fragment = fragment;
    }

    @Override
    public int getCount(){
        return fragment.getFlights() != null ? fragment.getFlights().size() : 0;
    }

    /**
     * No item object or id is exposed: getItem gives null and every id is 0.
     */
    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A FlightView is built only when there is no row to recycle; its holder goes on the tag,
        // which the next line reads for new and reused rows alike.
        if (convertView == null){
            convertView = new FlightView(parent.getContext());
            convertView.setTag(new FlightViewHolder(convertView));
        }

        FlightViewHolder holder = (FlightViewHolder)convertView.getTag();
        // The list is read again by position; getCount reports 0 for a null list, so a null list
        // yields no rows to bind.
        holder.flightView.setFlight(fragment.getFlights().get(position));
        return convertView;
    }

    private FlightListSource fragment;
}
