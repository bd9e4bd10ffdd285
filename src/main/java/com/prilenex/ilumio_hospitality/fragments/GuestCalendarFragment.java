/*
 * Shows a paged guest calendar, one page per day, whose content comes from a shared
 * GuestCalendarEventsManager holding the user's reservations and hotel events. Loading is a chain:
 * reservation services (only if none are stored), then reservation types, then user reservations,
 * then hotel events for a window around today. Each success callback starts the next step, and the
 * last one redraws the pages. Network results arrive as bus events, and each onEvent handler
 * passes its result to the matching ResponseCallback. Tapping a calendar entry opens an info
 * dialog for hotel events or the reservations screen for a reservation, and a successful return
 * from that screen reloads reservations.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.UserReservationsActivity;
import com.prilenex.ilumio_hospitality.adapter.GuestCalendarPagerAdapter;
import com.prilenex.ilumio_hospitality.core.FragmentEvent;
import com.prilenex.ilumio_hospitality.core.calendar.GuestCalendarUpdateEvent;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.repository.TimestampRepository;
import com.prilenex.ilumio_hospitality.database.repository.UserReservationRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarDayEvents;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarEventsManager;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarHotelEvent;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarReservationEvent;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.HotelEventsResponse;
import com.prilenex.ilumio_hospitality.network.response.ReservationServicesResponse;
import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;
import com.prilenex.ilumio_hospitality.network.response.UserReservationsResponse;
import com.prilenex.ilumio_hospitality.network.results.HotelEventsResult;
import com.prilenex.ilumio_hospitality.network.results.ReservationServicesResult;
import com.prilenex.ilumio_hospitality.network.results.ReservationTypesListResult;
import com.prilenex.ilumio_hospitality.network.results.UserReservationsResult;
import com.prilenex.ilumio_hospitality.views.CalendarColorizer;
import com.prilenex.ilumio_hospitality.views.SlidingTabLayout;
import com.prilenex.ilumio_hospitality.views.SwipeRefreshLayout;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class GuestCalendarFragment extends BaseFragment implements GuestCalendarSource {

    public static String TAG = AppUtils.tagFor(GuestCalendarFragment.class);

    @InjectView(R.id.sliding_tabs)
    protected SlidingTabLayout slider;

    @InjectView(R.id.calendar_pager)
    protected ViewPager pager;

    @InjectView(R.id.swipe)
    protected SwipeRefreshLayout swipe;

    GuestCalendarPagerAdapter pagerAdapter;

    GuestCalendarEventsManager eventsManager;

    /**
     * Set in onCreate when no timestamp exists for ReservationServiceModel, and cleared by
     * ReservationServicesCallback on success.
     */
    boolean needsReservationServices;

    /**
     * Set in onCreate when no timestamp exists for ReservationTypeModel, and cleared by
     * ReservationTypesCallback on success.
     */
    boolean needsReservationTypes;

    /**
     * Starts true and is cleared only after hotel events load. While it stays true,
     * onActivityCreated restarts the chain at user reservations.
     */
    boolean needsHotelEvents = true;

    /**
     * The fragment is retained, so the adapter, the events manager and the load flags survive
     * activity recreation and a reattach does not refetch finished steps.
     */
    public static GuestCalendarFragment newInstance() {
        GuestCalendarFragment fragment = new GuestCalendarFragment();
        fragment.setHasOptionsMenu(true);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * The OK label and the event's image URL go to the dialog along with its name and description.
     */
    private void showHotelEventDialog(GuestCalendarHotelEvent event) {
        InfoDialogFragment fragment = InfoDialogFragment.newInstance(
                event.getName(),
                event.getDescription(),
                getString(android.R.string.ok),
                0,
                event.getEvent().getEvent().getImageUrl()
        );
        fragment.show(getFragmentManager(), InfoDialogFragment.class.getSimpleName());
    }

    /**
     * The single reservation's server id is wrapped in a list, and request code 1000 is the one
     * onActivityResult checks for.
     */
    private void openReservation(GuestCalendarReservationEvent event) {
        ArrayList<Long> reservationIds = new ArrayList<>();
        reservationIds.add(event.getReservation().getServerId());

        startActivityForResult(
                UserReservationsActivity.newIntent(getContext(), reservationIds),
                1000);
    }

    /**
     * The clock is read on every call, so getDate and loadVisibleEvents measure from the current
     * instant rather than from a fixed start.
     */
    private org.joda.time.DateTime getToday() {
        return org.joda.time.DateTime.now();
    }

    final void refreshReservationTypes() {
        swipe.setRefreshing(true);
        MiddlewareClient.getInstance().getServicesTypes(ForceUpdate.YES);
    }

    private void refreshReservationServices() {
        swipe.setRefreshing(true);
        MiddlewareClient.getInstance().getServices(ForceUpdate.YES);
    }

    final void refreshUserReservations() {
        swipe.setRefreshing(true);
        MiddlewareClient.getInstance().getUserReservations(ForceUpdate.YES);
    }

    /**
     * Requests hotel events from today minus (101 − c) to today plus (101 − c) days, where c is
     * the adapter's center position. For example, c = 50 gives 51 days on each side. 101 is the
     * same constant passed to the adapter in onCreate.
     */
    final void loadVisibleEvents() {
        MiddlewareClient.getInstance()
                .getHotelEvents(
                        getToday()
                                .minusDays(101 - pagerAdapter.getCenterPosition()),
                        getToday().plusDays(101 - pagerAdapter.getCenterPosition()));
    }

    @Override
    public GuestCalendarDayEvents getDayEvents(org.joda.time.DateTime date) {
        return eventsManager.getDayEvents(date);
    }

    /**
     * The adapter turns a page position into a day offset, which is added to now. This is the date
     * the pages and tabs show.
     */
    @Override
    public org.joda.time.DateTime getDate(int position) {
        return getToday()
                .plusDays(pagerAdapter.toDayOffset(position));
    }

    /**
     * There is one callback per response type, each holding the fragment; the onEvent handlers
     * below feed results into them.
     */
    private ResponseCallback<UserReservationsResponse> userReservationsCallback = new UserReservationsCallback(this);

    private ResponseCallback<HotelEventsResponse> hotelEventsCallback = new HotelEventsCallback(this);

    private ResponseCallback<ReservationTypesResponse> reservationTypesCallback = new ReservationTypesCallback(this);

    private ResponseCallback<ReservationServicesResponse> reservationServicesCallback = new ReservationServicesCallback(this);

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Pull-to-refresh is switched off, and the refresh methods drive the spinner from code.
        swipe.setEnabled(false);

        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        // Opens on the center page, the same page the today menu action returns to.
        pager.setCurrentItem(pagerAdapter.getCenterPosition());
        slider.setCustomTabColorizer(new CalendarTabColorizer(this));
        slider.setCustomTabView(R.layout.calendar_title, R.id.title);
        slider.setBottomUnderlineVisible(false);
        slider.setIndicatorHeightFilledToItem(true);
        slider.setViewPager(pager);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Starts the chain at the first step still needed. On a first run with nothing stored, it goes
     * services, types, reservations, hotel events. Once everything has loaded on a retained
     * instance, none of the branches fires and nothing is fetched.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (needsReservationServices) {
            refreshReservationServices();
        } else if (needsReservationTypes) {
            refreshReservationTypes();
        } else if(needsHotelEvents) {
            refreshUserReservations();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // Only an OK result reloads reservations; that also refetches hotel events through
                // UserReservationsCallback.
                if (resultCode == Activity.RESULT_OK) {
                    refreshUserReservations();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per retained instance. A fresh manager and an adapter built with the 101
        // constant back every page.
        eventsManager = new GuestCalendarEventsManager();
        pagerAdapter = new GuestCalendarPagerAdapter(this, 101);

        if (!TimestampRepository.getInstance().hasTimestamp(ReservationServiceModel.class)) {
            needsReservationServices = true;
        }
        if (!TimestampRepository.getInstance().hasTimestamp(ReservationTypeModel.class)) {
            needsReservationTypes = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.guest_calendar_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guest_calendar, container, false);
    }

    @SuppressWarnings("unused")
    public void onEvent(GuestCalendarUpdateEvent event) {
        // Hotel events open the info dialog, and any other event is handled as a reservation.
        if (event.getEvent() instanceof GuestCalendarHotelEvent) {
            showHotelEventDialog((GuestCalendarHotelEvent) event.getEvent());
        } else {
            openReservation((GuestCalendarReservationEvent) event.getEvent());
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(FragmentEvent event) {
        event.getFragment().dismiss();
    }

    /**
     * Each result goes to its own callback, which decides whether to continue the load chain.
     */
    @SuppressWarnings("unused")
    public void onEvent(HotelEventsResult result) {
        hotelEventsCallback.handleResponse(result);
    }

    @SuppressWarnings("unused")
    public void onEvent(ReservationServicesResult result) {
        reservationServicesCallback.handleResponse(result);
    }

    @SuppressWarnings("unused")
    public void onEvent(ReservationTypesListResult result) {
        reservationTypesCallback.handleResponse(result);
    }

    @SuppressWarnings("unused")
    public void onEvent(UserReservationsResult result) {
        userReservationsCallback.handleResponse(result);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // Jumps back to the center page with animation; all other items go to the superclass.
        if (item.getItemId() == R.id.menu_today) {
            pager.setCurrentItem(pagerAdapter.getCenterPosition(), true);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Gives every tab a transparent divider and a dark blue indicator, ignoring the position.
     */
    private static class CalendarTabColorizer implements CalendarColorizer {
        final GuestCalendarFragment fragment;

        CalendarTabColorizer(GuestCalendarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getDividerColor(int position) {
            return this.fragment.getResources().getColor(android.R.color.transparent);
        }

        @Override
        public int getIndicatorColor(int position) {
            return this.fragment.getResources().getColor(R.color.dark_blue);
        }
    }

    private static class UserReservationsCallback extends ResponseCallback<UserReservationsResponse> {
        final GuestCalendarFragment fragment;

        UserReservationsCallback(GuestCalendarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onError(RetrofitError error) {
            // After the base error handling, the spinner is stopped here, because the chain ends
            // and no later step would stop it.
            super.onError(error);
            this.fragment.swipe.setRefreshing(false);
        }

        @Override
        public void onSuccess(UserReservationsResponse response) {
            // Reservations are read back from the local repository with joins rather than from the
            // response, then the hotel event window is requested.
            this.fragment.eventsManager.setUserReservations(UserReservationRepository.getInstance().getAllWithJoins());
            this.fragment.loadVisibleEvents();
        }
    }

    private static class HotelEventsCallback extends ResponseCallback<HotelEventsResponse> {
        final GuestCalendarFragment fragment;

        HotelEventsCallback(GuestCalendarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFinish() {
            // This step's spinner, turned on in refreshUserReservations, is switched off here in
            // onFinish rather than in onSuccess.
            this.fragment.swipe.setRefreshing(false);
        }

        @Override
        public void onSuccess(HotelEventsResponse response) {
            // Clearing the flag lets a later onActivityCreated skip refetching, as long as the
            // services and types flags are also clear.
            this.fragment.needsHotelEvents = false;
            // clear() drops only the cached days, so they are built again with the reservations set
            // just before in the chain and these hotel events.
            this.fragment.eventsManager.clear();
            this.fragment.eventsManager.setHotelEvents(response.getScheduledHotelEvents());
            // The adapter is told to refresh its pages so the visible days show the rebuilt
            // entries.
            this.fragment.pagerAdapter.refreshPages();
        }
    }

    private static class ReservationTypesCallback extends ResponseCallback<ReservationTypesResponse> {
        final GuestCalendarFragment fragment;

        ReservationTypesCallback(GuestCalendarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart() {
            // Turns the spinner off when the answer arrives; on success refreshUserReservations
            // turns it straight back on.
            this.fragment.swipe.setRefreshing(false);
        }

        @Override
        public void onSuccess(ReservationTypesResponse response) {
            this.fragment.needsReservationTypes = false;
            this.fragment.refreshUserReservations();
        }
    }

    private static class ReservationServicesCallback extends ResponseCallback<ReservationServicesResponse> {
        final GuestCalendarFragment fragment;

        ReservationServicesCallback(GuestCalendarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart() {
            this.fragment.swipe.setRefreshing(false);
        }

        @Override
        public void onSuccess(ReservationServicesResponse response) {
            this.fragment.needsReservationServices = false;
            // Success always moves on to types, even when types already had a stored timestamp.
            this.fragment.refreshReservationTypes();
        }
    }
}
