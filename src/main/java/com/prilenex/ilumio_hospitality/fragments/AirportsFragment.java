/*
 * A retained fragment that lists airports for the user to pick from. refreshAirports asks
 * AuthorizationManager for airports. The answer comes back as an AirportsResult bus event, which
 * onEvent hands to responseCallback; its handlers store, sort and show the list or clear it.
 * Tapping a row returns that airport in "EXTRA_AIRPORT" with RESULT_OK and finishes the activity.
 * refreshNeeded survives rotation thanks to setRetainInstance, so a list that loaded once is not
 * fetched again.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.adapter.AirportAdapter;
import com.prilenex.ilumio_hospitality.database.models.AirportModel;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.response.AirportsResponse;
import com.prilenex.ilumio_hospitality.network.results.AirportsResult;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

public class AirportsFragment extends SwipeRefreshFragment implements AirportSource {

    public static final String TAG = AppUtils.tagFor(AirportsFragment.class);

    private AirportAdapter adapter;
    /**
     * Null before the first success and after an error; isListEmpty then reports an empty list.
     */
    List<AirportModel>     airports;

    @InjectView(R.id.airports)
    protected ListView listViewAirports;

    /**
     * Cleared only on success, so after a failure the next onActivityCreated fetches again.
     */
    boolean refreshNeeded = true;
    /**
     * Comes from the "EXTRA_SELECTED_AIRPORT_CODE" argument and is exposed through getAirportCode;
     * it stays null when absent.
     */
    private String selectedAirportCode;

    private ResponseCallback<AirportsResponse> responseCallback = new ResponseCallback<AirportsResponse>() {

        @Override
        public void onSuccess(AirportsResponse result) {
            setAirports(result.getAirports());
            refreshNeeded = false;
        }

        @Override
        public void onStart() {
            // Turns off the indicator that refreshAirports switched on.
            getActiveSwipe().setRefreshing(false);
        }

        @Override
        public void onError(RetrofitError error) {
            super.onError(error);
            // Clears the list so the empty message shows instead of stale data.
            setAirports(null);
        }
    };

    public static AirportsFragment newInstance(Intent dataIntent) {
        AirportsFragment fragment = new AirportsFragment();
        fragment.setArguments(BaseActivity.toBundle(dataIntent));
        // Keeps airports, adapter and refreshNeeded across configuration changes.
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void setAirports(List<AirportModel> airports) {
        this.airports = airports;
        // Runs before the null check, so the empty view is updated for a null list too.
        updateEmptyView();
        if (this.airports != null) {
            // Sorts the received list in place, so row positions match the sorted order used by
            // the click handler.
            Collections.sort(this.airports);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshAirports() {
        getActiveSwipe().setRefreshing(true);
        // Uses ForceUpdate.NO even for a swipe; the answer arrives later through onEvent.
        AuthorizationManager.getInstance().getAirports(ForceUpdate.NO);
    }

    @Override
    public void onRefresh() {
        refreshAirports();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        listViewAirports.setAdapter(adapter);
        listViewAirports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent dataIntent = new Intent();
                // The position indexes the airports list directly, which relies on the adapter
                // showing that same list in the same order.
                dataIntent.putExtra("EXTRA_AIRPORT", airports.get(position));

                getActivity().setResult(Activity.RESULT_OK, dataIntent);
                getActivity().finish();
            }
        });
    }

    @Override
    public List<AirportModel> getAirports() {
        return airports;
    }

    @Override
    public String getAirportCode() {
        return selectedAirportCode;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    protected int getEmptyMessageRes() {
        return R.string.airports_no_airports;
    }

    @Override
    protected boolean isListEmpty() {
        return AppUtils.isNullOrEmpty(airports);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches only until one load has succeeded; otherwise it just refreshes the empty view
        // for the retained list.
        if (refreshNeeded) {
            refreshAirports();
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedAirportCode = getArguments().getString("EXTRA_SELECTED_AIRPORT_CODE", null);
        }
        // Created once here and reused when the view is rebuilt, because the instance is retained.
        adapter = new AirportAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_airports, null);
    }

    public void onEvent(AirportsResult result) {
        // Delivered by the event bus, which isEventBusEnabled turns on; the callback's handlers
        // above update the list.
        responseCallback.handleResponse(result);
    }
}
