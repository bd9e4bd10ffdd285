/*
 * Keeps the row cast to FlightView so FlightsAdapter rebinds it without recasting.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.View;

import com.prilenex.ilumio_hospitality.views.flights.FlightView;

class FlightViewHolder{
    FlightViewHolder(View view){
        flightView = (FlightView)view;
    }

    FlightView flightView;
}
