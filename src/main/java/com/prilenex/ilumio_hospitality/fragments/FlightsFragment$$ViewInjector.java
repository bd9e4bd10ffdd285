/*
 * Binds the views of the flights screen into FlightsFragment fields and clears them again. inject
 * runs one lookup-then-cast per field, pairing each layout id with the field that carries the
 * matching @InjectView annotation in FlightsFragment; reset nulls the same ten fields.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.SwipeRefreshLayout;
import com.prilenex.ilumio_hospitality.views.TextView;
import com.prilenex.ilumio_hospitality.views.flights.FlightsTypeToggleButton;

public class FlightsFragment$$ViewInjector<T extends FlightsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair first finds the view by id in source, failing with the quoted field description if
   * the layout lacks that id, then casts it to the field's declared type; a field added to the
   * fragment needs a pair here and a line in reset.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The airport header container bound here is the view FlightsFragment makes clickable to open
    // the airport picker.
    view = finder.findRequiredView(source, R.id.airport, "field 'containerAirport'");
    target.containerAirport = finder.castView(view, R.id.airport, "field 'containerAirport'");
    view = finder.findRequiredView(source, R.id.airport_name, "field 'textViewAirportName'");
    target.textViewAirportName = finder.castView(view, R.id.airport_name, "field 'textViewAirportName'");
    view = finder.findRequiredView(source, R.id.airport_patron, "field 'textViewAirportPlace'");
    target.textViewAirportPlace = finder.castView(view, R.id.airport_patron, "field 'textViewAirportPlace'");
    view = finder.findRequiredView(source, R.id.airport_code, "field 'textViewAirportShortcut'");
    target.textViewAirportShortcut = finder.castView(view, R.id.airport_code, "field 'textViewAirportShortcut'");
    view = finder.findRequiredView(source, R.id.airport_distance, "field 'textViewAirportDistance'");
    target.textViewAirportDistance = finder.castView(view, R.id.airport_distance, "field 'textViewAirportDistance'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'viewSwipe'");
    target.viewSwipe = finder.castView(view, R.id.swipe, "field 'viewSwipe'");
    view = finder.findRequiredView(source, R.id.flights_type, "field 'viewFlightsTypeToggle'");
    target.viewFlightsTypeToggle = finder.castView(view, R.id.flights_type, "field 'viewFlightsTypeToggle'");
    view = finder.findRequiredView(source, R.id.flights, "field 'listViewFlights'");
    target.listViewFlights = finder.castView(view, R.id.flights, "field 'listViewFlights'");
    view = finder.findRequiredView(source, R.id.empty, "field 'textViewEmpty'");
    target.textViewEmpty = finder.castView(view, R.id.empty, "field 'textViewEmpty'");
    view = finder.findRequiredView(source, R.id.flights_type_name, "field 'textViewFlightsTypeName'");
    target.textViewFlightsTypeName = finder.castView(view, R.id.flights_type_name, "field 'textViewFlightsTypeName'");
  }

  /**
   * Clears every field set by inject, so a fragment kept across activity recreation does not hold
   * on to the old view hierarchy; the fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.containerAirport = null;
    target.textViewAirportName = null;
    target.textViewAirportPlace = null;
    target.textViewAirportShortcut = null;
    target.textViewAirportDistance = null;
    target.viewSwipe = null;
    target.viewFlightsTypeToggle = null;
    target.listViewFlights = null;
    target.textViewEmpty = null;
    target.textViewFlightsTypeName = null;
  }
}
