/*
 * Shows departures or arrivals for one airport and lets the user change the airport or the flight
 * type. On the first activity creation it asks AuthorizationManager for airports; the answer comes
 * back as an AirportsResult event, is sorted, and its first airport is selected, which in turn
 * requests flights. Flight answers come back as FlightsResult events, are stored in the
 * FlightBoard, and switch between the list and the empty text. The FlightBoard and adapter are
 * created once and outlive view recreation because the instance is retained; the adapter reads the
 * list back through getFlights.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.AirportsActivity;
import com.prilenex.ilumio_hospitality.adapter.FlightsAdapter;
import com.prilenex.ilumio_hospitality.database.models.AirportModel;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.Flight;
import com.prilenex.ilumio_hospitality.model.enums.FlightsType;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.data.FlightData;
import com.prilenex.ilumio_hospitality.network.response.AirportsResponse;
import com.prilenex.ilumio_hospitality.network.response.FlightsResponse;
import com.prilenex.ilumio_hospitality.network.results.AirportsResult;
import com.prilenex.ilumio_hospitality.network.results.FlightsResult;
import com.prilenex.ilumio_hospitality.reservation.FlightBoard;
import com.prilenex.ilumio_hospitality.views.SwipeRefreshLayout;
import com.prilenex.ilumio_hospitality.views.TextView;
import com.prilenex.ilumio_hospitality.views.flights.FlightsTypeToggleButton;
import com.prilenex.ilumio_hospitality.views.flights.ToggleOption;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

public class FlightsFragment extends BaseFragment implements FlightListSource {

	public static final String TAG	= AppUtils.tagFor(FlightsFragment.class);

	/**
	 * Retaining the instance keeps state, adapter and firstLoad across activity recreation, since
	 * onCreate is not run again for a retained fragment.
	 */
	public static FlightsFragment newInstance() {
		FlightsFragment fragment = new FlightsFragment();
		fragment.setRetainInstance(true);
		return fragment;
	}

	@InjectView(R.id.flights)
	protected AbsListView		listViewFlights;

	@InjectView(R.id.empty)
	protected TextView			textViewEmpty;

	@InjectView(R.id.airport)
	protected FrameLayout		containerAirport;

	@InjectView(R.id.airport_name)
	protected TextView			textViewAirportName;

	@InjectView(R.id.airport_patron)
	protected TextView			textViewAirportPlace;

	@InjectView(R.id.airport_code)
	protected TextView			textViewAirportShortcut;

	@InjectView(R.id.airport_distance)
	protected TextView			textViewAirportDistance;

	@InjectView(R.id.flights_type)
	protected FlightsTypeToggleButton	viewFlightsTypeToggle;

	@InjectView(R.id.flights_type_name)
	protected TextView			textViewFlightsTypeName;

	@InjectView(R.id.swipe)
	protected SwipeRefreshLayout viewSwipe;

	/**
	 * Holds the airports, the selected airport, the flight type and the flights; it must exist
	 * before onViewReady or any callback reads it.
	 */
	FlightBoard			state;

	private FlightsAdapter		adapter;

	/**
	 * Stays true until an airports request succeeds, so a failed first load is retried on the next
	 * onActivityCreated while a successful one is not repeated.
	 */
	boolean firstLoad = true;

	private ResponseCallback<AirportsResponse> airportsCallback = new AirportsCallback(this);

	private ResponseCallback<FlightsResponse> flightsCallback = new FlightsCallback(this);

	/**
	 * Passes the selected airport's code, or null when nothing is selected.
	 */
	void openAirportPicker(View view) {
		// request code 1 is handled in onActivityResult
		startActivityForResult(AirportsActivity.createIntent(getActivity(), state.getSelectedAirport() != null ? state.getSelectedAirport().getCode() : null), 1);
	}

	private void onAirportSelected(AirportModel airport) {
		// A null airport clears the selection, which makes requestFlights empty the list instead
		// of requesting flights.
		state.selectAirport(airport != null ? airport.getCode() : null);
		showAirport();
		requestFlights();
	}

	private void applyFlightsType(FlightsType type) {
		state.setFlightsType(type);
		showFlightsType();
		requestFlights();
	}

	/**
	 * LEFT maps to departures and any other option to arrivals; onViewReady applies the reverse
	 * mapping, so both must change together.
	 */
	void onFlightsTypeToggled(ToggleOption option) {
		applyFlightsType(option == ToggleOption.LEFT ? FlightsType.DEPARTURES : FlightsType.ARRIVALS);
	}

	/**
	 * Collections.sort orders the list in place by the airports' natural ordering before it is
	 * stored.
	 */
	private void onAirportsLoaded(List<AirportModel> airports) {
		if(airports != null && airports.size() > 0) {
			Collections.sort(airports);
		}
		state.setAirports(airports);
		// A null or empty list is stored but selects nothing, so no flight request follows.
		if(airports != null && airports.size() > 0) {
			// After sorting, the first airport is chosen automatically; for example airports
			// sorted as B, C, D select B and request its flights.
			AirportModel airport = airports.get(0);
			onAirportSelected(airport);
		}
	}

	final void onFlightsLoaded(List<FlightData> flights) {
		state.setFlights(flights);
		updateFlightsList();
	}

	private void forceRefresh() {
		viewSwipe.setRefreshing(true);
		// Nothing is returned here; the answer arrives later through onEvent(AirportsResult).
		AuthorizationManager.getInstance().getAirports(ForceUpdate.YES);
	}

	private void showAirport() {
		if(state.getSelectedAirport() != null) {
			textViewAirportName.setText(state.getSelectedAirport().getName());
			textViewAirportPlace.setText(state.getSelectedAirport().getPatronName());
			textViewAirportShortcut.setText(state.getSelectedAirport().getCode());
			textViewAirportDistance.setText(AppUtils.formatDistance(state.getSelectedAirport().getDistance()));
		} else {
			textViewAirportName.setText("");
			textViewAirportPlace.setText("");
			textViewAirportShortcut.setText("");
			textViewAirportDistance.setText("");
		}
	}

	private void showFlightsType() {
		textViewFlightsTypeName.setText(state.getFlightsType().getNameResourceId());
	}

	private void updateFlightsList() {
		// A null list and an empty list are treated alike and show the empty text.
		if(state.getFlights() == null || state.getFlights().size() == 0) {
			listViewFlights.setVisibility(View.GONE);
			textViewEmpty.setVisibility(View.VISIBLE);
		} else {
			listViewFlights.setVisibility(View.VISIBLE);
			textViewEmpty.setVisibility(View.GONE);
			// The adapter is only told about changes when there are flights to show.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isEventBusEnabled() {
		// The onEvent handlers below are how airport and flight results reach this fragment, so
		// they depend on this returning true.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (firstLoad) {
			forceRefresh();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1 && resultCode==Activity.RESULT_OK) {
			// getParcelableExtra yields null when the extra is absent, and a null airport clears
			// the selection.
			onAirportSelected((AirportModel)data.getParcelableExtra("EXTRA_AIRPORT"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once for this retained fragment, so the selection and the loaded flights survive
		// activity recreation.
		state = new FlightBoard();
		adapter = new FlightsAdapter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_flights, null);
	}

	@Override
	protected void onViewReady() {
		containerAirport.setOnClickListener(this::openAirportPicker);
		// The swipe view serves as a progress indicator driven by setRefreshing calls.
		viewSwipe.setEnabled(false);
		listViewFlights.setAdapter(adapter);
		// Restores the toggle from the stored type each time the view is rebuilt.
		viewFlightsTypeToggle.setSelectedOption(state.getFlightsType() == FlightsType.DEPARTURES ? ToggleOption.LEFT : ToggleOption.RIGHT, false);
		viewFlightsTypeToggle.setOnOptionSelectedListener(this::onFlightsTypeToggled);
		showAirport();
		showFlightsType();
	}

	public void onEvent(AirportsResult result) {
		airportsCallback.handleResponse(result);
	}

	public void onEvent(FlightsResult result) {
		flightsCallback.handleResponse(result);
	}

	/**
	 * Returns the flights; this is the list the adapter reads through
	 * FlightListSource.
	 */
	@Override
	public List<Flight> getFlights() {
		// Returns the stored list as is, so it can be null before any load or after an error.
		return state.getFlights();
	}

	/**
	 * Requests flights for the selected airport and current flights type,
	 * or clears the list when no airport is selected.
	 */
	public void requestFlights() {
		if(state.getSelectedAirport() != null) {
			viewSwipe.setRefreshing(true);
			AuthorizationManager.getInstance().getFlights(state.getSelectedAirport().getCode(), state.getFlightsType());
		} else {
			// With no airport selected, the empty text appears at once without a network call.
			state.setFlights(null);
			onFlightsLoaded(null);
		}
	}

	/**
	 * Turns the airports answer into a selection; holds the fragment so the static class can reach
	 * its state and views.
	 */
	private static class AirportsCallback extends ResponseCallback<AirportsResponse> {

		final FlightsFragment fragment;

		AirportsCallback(FlightsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStart() {
			// The spinner started by forceRefresh is hidden at the start, because a successful
			// load selects an airport and requestFlights turns it on again.
			fragment.viewSwipe.setRefreshing(false);
		}

		@Override
		public void onSuccess(AirportsResponse airportsResponse) {
			// Cleared only on success, so an error leaves the first-load retry in place.
			fragment.firstLoad = false;
			fragment.onAirportsLoaded(airportsResponse.getAirports());
		}

		@Override
		public void onError(RetrofitError retrofitError) {
			super.onError(retrofitError);
			// A null list leaves the selection untouched and requests no flights.
			fragment.onAirportsLoaded(null);
		}
	}

	/**
	 * Both outcomes end in onFlightsLoaded, and onFinish hides the spinner that requestFlights
	 * turned on.
	 */
	private static class FlightsCallback extends ResponseCallback<FlightsResponse> {

		final FlightsFragment fragment;

		FlightsCallback(FlightsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(FlightsResponse flightsResponse) {
			fragment.state.setFlights(flightsResponse.getFlights());
			fragment.onFlightsLoaded(flightsResponse.getFlights());
		}

		@Override
		public void onError(RetrofitError retrofitError) {
			super.onError(retrofitError);
			// Clearing on error shows the empty text instead of flights from the previous airport
			// or type.
			fragment.state.setFlights(null);
			fragment.onFlightsLoaded(null);
		}

		@Override
		public void onFinish() {
			fragment.viewSwipe.setRefreshing(false);
		}
	}
}
