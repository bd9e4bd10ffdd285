/*
 * Lists hotels for the user to pick one, which starts a guest session in the main screen.
 * loadHotels shows the spinner and asks AuthorizationManager for hotels. The reply comes back as a
 * HotelsResult event and passes through hotelsListener into setHotels, which hands the list to the
 * adapter. The adapter is built in onCreate so onViewReady can attach it, and the retained
 * instance keeps the list and firstLoad across recreation. The pair button opens device pairing
 * and, on success, the main screen.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.MainActivity;
import com.prilenex.ilumio_hospitality.activities.PairDeviceActivity;
import com.prilenex.ilumio_hospitality.adapter.SelectHotelAdapter;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.response.HotelsResponse;
import com.prilenex.ilumio_hospitality.network.results.HotelsResult;
import com.prilenex.ilumio_hospitality.views.fab.ScrollAwareBehavior;

import java.util.List;

public class SelectHotelFragment extends SwipeRefreshFragment {

    public static final String TAG = AppUtils.tagFor(SelectHotelFragment.class);

    @InjectView(R.id.hotels)
    protected RecyclerView recyclerViewHotels;
    @InjectView(R.id.pair)
    protected FloatingActionButton buttonPair;

    private LinearLayoutManager layoutManager;
    private SelectHotelAdapter adapter;
    private List<HotelModel> hotels;
    /**
     * Cleared only by a successful response; until then every onActivityCreated requests a forced
     * reload.
     */
    boolean firstLoad = true;

    private ResponseCallback<HotelsResponse> hotelsListener = new ResponseCallback<HotelsResponse>() {

        @Override
        public void onStart() {
            hideRefreshing();
        }

        @Override
        public void onSuccess(HotelsResponse response) {
            firstLoad = false;
            setHotels(response.getHotels());
        }
    };

    /**
     * hotelIndex must be a valid position in hotels, the same list object the adapter was given in
     * setHotels.
     */
    private void selectHotel(int hotelIndex) {
        // The current guest session is logged out before the new hotel is stored, so the main
        // screen opens with only the chosen hotel set.
        GuestSessionManager.getInstance().logout(true);
        GuestSessionManager.getInstance().setHotel(hotels.get(hotelIndex));
        startActivity(MainActivity.createIntent(getContext()));
    }

    final void onHotelClicked(int index, View v) {
        selectHotel(index);
    }

    private void loadHotels(ForceUpdate forceUpdate) {
        showRefreshing();
        AuthorizationManager.getInstance().getHotels(forceUpdate);
    }

    /**
     * Mutates the list it receives: the hotel already held by the guest session is removed by
     * equality, so it is not offered again. The list is stored before updateEmptyView because
     * isListEmpty reads this.hotels.
     */
    private void setHotels(List<HotelModel> hotels) {
        if (GuestSessionManager.getInstance().hasHotel()) {
            hotels.remove(GuestSessionManager.getInstance().getHotel());
        }
        this.hotels = hotels;
        updateEmptyView();
        adapter.setHotels(this.hotels);
    }

    public static SelectHotelFragment newInstance() {
        SelectHotelFragment fragment = new SelectHotelFragment();
        // Retaining the instance keeps hotels, adapter and firstLoad alive when the activity is
        // recreated, which lets onActivityCreated skip the reload.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onRefresh() {
        loadHotels(ForceUpdate.YES);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerViewHotels.setLayoutManager(layoutManager);
        recyclerViewHotels.setAdapter(adapter);

        // The pair button is shown only to a logged-in user with no guest session; the cast
        // requires the button's parent to be a CoordinatorLayout.
        boolean loggedIn = UserSession.getInstance().isLoggedIn();
        if (loggedIn && !GuestSessionManager.getInstance().hasGuestSession()) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) buttonPair.getLayoutParams();
            layoutParams.setBehavior(new ScrollAwareBehavior(getContext()));
            buttonPair.setLayoutParams(layoutParams);
        } else {
            // In every other case the button is removed from layout entirely.
            buttonPair.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getEmptyMessageRes() {
        return R.string.select_hotel_no_hotels;
    }

    @Override
    protected boolean isListEmpty() {
        // hotels stays null until the first successful response, so this must not run before
        // setHotels.
        return hotels.isEmpty();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @OnClick(R.id.pair)
    protected void pair() {
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(PairDeviceActivity.createIntent(getContext()), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_hotel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a retained instance that has already loaded, only the empty or list view is restored,
        // with no network call.
        if (firstLoad) {
            loadHotels(ForceUpdate.YES);
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // A cancelled or failed pairing leaves the user on this screen.
            if (resultCode == Activity.RESULT_OK) {
                startActivity(MainActivity.createIntent(getContext()));
            }
        }
    }

    public void onEvent(HotelsResult result) {
        // Hands the bus result to hotelsListener so its onStart and onSuccess overrides update the
        // spinner and the list.
        hotelsListener.handleResponse(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before any view exists, so onViewReady can attach it; with a retained
        // instance it is reused across recreations.
        adapter = new SelectHotelAdapter(SelectHotelItemListener.create(this));
    }
}
