/*
 * Shows bookable slots for one reservation service and service type across seven pager pages with
 * tabs, and lets the user book a selected slot range. The models come from the fragment arguments
 * or from local repositories, and missing ones start a chain of middleware requests whose results
 * arrive as event-bus events: services, then types, then slots, then the user's reservations. Each
 * callback's onSuccess starts the next request, and the last one fills the shared ReservationSlots
 * model and builds or refreshes the pager and the reservation counter. A successful booking or a
 * changed reservation list restarts the chain at the slot request.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.activities.UserReservationsActivity;
import com.prilenex.ilumio_hospitality.adapter.ReservationCalendarPagerAdapter;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.repository.ReservationServiceRepository;
import com.prilenex.ilumio_hospitality.database.repository.ReservationTypeRepository;
import com.prilenex.ilumio_hospitality.database.repository.TimestampRepository;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.ServiceSlot;
import com.prilenex.ilumio_hospitality.model.SlotList;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.SyncDataType;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.SyncScheduler;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.AvailableSlotsResponse;
import com.prilenex.ilumio_hospitality.network.response.ReservationServicesResponse;
import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;
import com.prilenex.ilumio_hospitality.network.response.UserReservationResponse;
import com.prilenex.ilumio_hospitality.network.response.UserReservationsResponse;
import com.prilenex.ilumio_hospitality.network.results.AvailableSlotsResult;
import com.prilenex.ilumio_hospitality.network.results.ReservationServicesResult;
import com.prilenex.ilumio_hospitality.network.results.ReservationTypesListResult;
import com.prilenex.ilumio_hospitality.network.results.UserReservationResult;
import com.prilenex.ilumio_hospitality.network.results.UserReservationsResult;
import com.prilenex.ilumio_hospitality.reservation.ReservationSlots;
import com.prilenex.ilumio_hospitality.views.CalendarColorizer;
import com.prilenex.ilumio_hospitality.views.SlidingTabLayout;
import com.prilenex.ilumio_hospitality.views.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * The pager adapter is built with this fragment, so it reaches the shared slot model and the
 * selection callbacks through it.
 */
public class ReservationCalendarFragment extends BaseFragment implements SelectionSource {

    @InjectView(R.id.sliding_tabs)
    protected SlidingTabLayout mSlidingTabLayout;

    @InjectView(R.id.calendar_pager)
    protected ViewPager pager;

    @InjectView(R.id.swipe)
    protected SwipeRefreshLayout swipeView;

    /**
     * Unused; the adapter is built with pageCount only.
     */
    private final int initialPage = 1;
    private final int pageCount = 7;

    /**
     * Set only once the options menu is created, so updateCounter does nothing before then.
     */
    private TextView counterView;

    /**
     * Set in onCreate when no local timestamp shows the services were ever synced; cleared by
     * servicesCallback once they are fetched.
     */
    boolean servicesPending;
    /**
     * Same rule for the service types, cleared by typesCallback.
     */
    boolean typesPending;
    /**
     * Stays true until the first reservations response; because the instance is retained, a later
     * onActivityCreated with this false rebuilds the pager from the kept model instead of
     * reloading.
     */
    boolean initialLoad  = true;
    /**
     * Server ids from the arguments, used to look up the models in the repositories after a sync.
     */
    long serviceId;
    long serviceTypeId;

    ReservationServiceModel service;
    ReservationTypeModel serviceType;

    /**
     * Created only once serviceType is known, so it can be null here and in getReservationSlots.
     */
    ReservationSlots calendarModel;
    ReservationCalendarPagerAdapter pagerAdapter;

    /**
     * Retaining the instance keeps the models, flags and loaded slots across activity recreation;
     * the options menu supplies the reservation counter.
     */
    public static ReservationCalendarFragment newInstance(final Intent intent) {
        ReservationCalendarFragment fragment = new ReservationCalendarFragment();
        fragment.setArguments(BaseActivity.toBundle(intent));
        fragment.setHasOptionsMenu(true);
        fragment.setRetainInstance(true);

        return fragment;
    }

    /**
     * Requires both models; if either is still null, for instance because its server id was not
     * found, an error event is posted and the activity is closed. The slots arrive later as an
     * AvailableSlotsResult event.
     */
    final void loadSlots() {
        if(service != null && serviceType != null ) {
            swipeView.setRefreshing(true);
            MiddlewareClient.getInstance().getServiceTypeSlots(service.getServerId(), serviceType.getServerId());
        } else {
            new ResourceIdEvent(R.string.error_occurred).post();
            getActivity().finish();
        }
    }

    /**
     * Forces a fresh fetch; the result reaches servicesCallback through the
     * ReservationServicesResult event.
     */
    private void loadServices() {
        swipeView.setRefreshing(true);
        MiddlewareClient.getInstance().getServices(ForceUpdate.YES);
    }

    final void loadServiceTypes() {
        swipeView.setRefreshing(true);
        MiddlewareClient.getInstance().getServicesTypes(ForceUpdate.YES);
    }

    /**
     * The result reaches userReservationsCallback, the last step of the load chain.
     */
    final void loadReservations() {
        swipeView.setRefreshing(true);
        MiddlewareClient.getInstance().getUserReservations(ForceUpdate.YES);
    }

    /**
     * The first call creates the adapter and the day tabs. Later calls keep the same adapter and
     * only refresh its pages, so the current position and selection survive.
     */
    final void updatePager() {
        if (pagerAdapter == null) {
            setupPagerAndTabs();
        } else {
            pagerAdapter.refreshCalendars();
        }
    }

    /**
     * Hides the badge when there is no model or the count is zero or below; a count of 3 shows the
     * text "3".
     */
    final void updateCounter() {
        if (counterView != null) {
            if (calendarModel == null || calendarModel.getReservationCount() <= 0) {
                counterView.setVisibility(View.GONE);
            } else {
                counterView.setVisibility(View.VISIBLE);
                counterView.setText(String.valueOf(calendarModel.getReservationCount()));
            }
        }
    }

    /**
     * Every tab gets the same indicator color and a transparent divider; the view pager is
     * attached last, after the tab styling is set.
     */
    private void setupTabs() {
        mSlidingTabLayout.setCustomTabColorizer(new CalendarColorizer() {
            @Override
            public int getIndicatorColor(final int position) {
                return getResources().getColor(R.color.dark_blue);
            }

            @Override
            public int getDividerColor(final int position) {
                return getResources().getColor(android.R.color.transparent);
            }
        });
        mSlidingTabLayout.setCustomTabView(R.layout.calendar_title, R.id.title);
        mSlidingTabLayout.setBottomUnderlineVisible(false);
        mSlidingTabLayout.setIndicatorHeightFilledToItem(true);
        mSlidingTabLayout.setViewPager(pager);
    }

    private void setupPager() {
        pagerAdapter = new ReservationCalendarPagerAdapter(this, pageCount);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * The pager gets its adapter before the tab layout is attached to it. Each call creates a new
     * adapter, which is how a recreated view gets one over the retained model.
     */
    public void setupPagerAndTabs() {
        setupPager();
        setupTabs();
    }


    /**
     * Takes the slot range for the given day page and slot index from the model, but books with
     * only the first slot's time and that slot's first available resource id. The outcome arrives
     * as a UserReservationResult event.
     */
    @Override
    public void onRangeSelected(final int day, final int slotIndex) {
        swipeView.setRefreshing(true);
        List<ServiceSlot> slots = calendarModel.getSlotRange(day, slotIndex);
        // Formats the time as year-month-day, hours:minutes and a numeric zone offset such as
        // +0100, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm Z");
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(slots.get(0).getAvailableResources().get(0));
        MiddlewareClient.getInstance().saveReservation(service.getServerId(), serviceType.getServerId(), sdf.format(slots.get(0).getTime()), ids);
    }

    @Override
    public void openUserReservations(final ArrayList<Long> reservationIds) {
        startActivityForResult(UserReservationsActivity.newIntent(getContext(), reservationIds), 1);
    }

    /**
     * Slot lists from the response replace the model's only when present, otherwise the old ones
     * stay; either way the reservations are loaded next, which turns the refresh indicator back
     * on.
     */
    private ResponseCallback<AvailableSlotsResponse> availableSlotsCallback = new ResponseCallback<AvailableSlotsResponse>() {
        @Override
        public void onStart() {
            swipeView.setRefreshing(false);
        }

        @Override
        public void onSuccess(final AvailableSlotsResponse data) {
            List<SlotList> slots = data.getAvailableSlots();
            if (slots != null) {
                calendarModel.setSlotLists(slots);
            }
            loadReservations();
        }
    };

    /**
     * Final step of the chain: clears initialLoad, gives the model the reservation list, then
     * updates the counter and the pager.
     */
    private ResponseCallback<UserReservationsResponse> userReservationsCallback = new ResponseCallback<UserReservationsResponse>() {
        @Override
        public void onStart() {
            swipeView.setRefreshing(false);
        }

        @Override
        public void onSuccess(final UserReservationsResponse data) {
            initialLoad = false;
            // A missing list becomes an empty one so the model always receives a list.
            ArrayList reservations = (data.getReservations() != null) ? (ArrayList) data.getReservations() : new ArrayList<>();
            calendarModel.setReservations(reservations);
            updateCounter();
            updatePager();
        }
    };

    /**
     * Unlike the other callbacks it does not clear the refresh indicator in onStart; an error
     * clears it here, and on success the slot reload that follows handles it.
     */
    private ResponseCallback<UserReservationResponse> userReservationCallback = new ResponseCallback<UserReservationResponse>() {

        @Override
        public void onSuccess(final UserReservationResponse data) {
            if (data.getReservation() != null) {
                // The hosting activity will report RESULT_OK to whatever started it when it
                // finishes.
                getActivity().setResult(Activity.RESULT_OK);
                // Clears the selection on the visible page, then refetches slots, which chains on
                // to the reservations and refreshes pager and counter.
                pagerAdapter.resetSelection(pager.getCurrentItem());
                MiddlewareClient.getInstance().getServiceTypeSlots(service.getServerId(), serviceType.getServerId());
                AppUtils.showToast(R.string.booking_ok);
            } else {
                AppUtils.showToast(R.string.reservation_error);
            }
        }

        @Override
        public void onError(final RetrofitError error) {
            super.onError(error);
            swipeView.setRefreshing(false);
        }
    };

    /**
     * Reads the service from the freshly synced repository, then always moves on to the types,
     * even if they were already cached.
     */
    private ResponseCallback<ReservationServicesResponse> servicesCallback = new ResponseCallback<ReservationServicesResponse>() {
        @Override
        public void onStart() {
            swipeView.setRefreshing(false);
        }

        @Override
        public void onSuccess(final ReservationServicesResponse data) {
            servicesPending = false;
            service = ReservationServiceRepository.getInstance().getByServerId(serviceId);
            loadServiceTypes();
        }
    };

    private ResponseCallback<ReservationTypesResponse> typesCallback = new ResponseCallback<ReservationTypesResponse>() {
        @Override
        public void onStart() {
            swipeView.setRefreshing(false);
        }

        @Override
        public void onSuccess(final ReservationTypesResponse data) {
            typesPending = false;
            serviceType = ReservationTypeRepository.getInstance().getByServerId(serviceTypeId);
            // The model is recreated here because onCreate skipped it when the types were not
            // cached yet; an unknown type is left to loadSlots's error.
            if (serviceType != null) {
                calendarModel = new ReservationSlots(serviceType);
                getActivity().setTitle(serviceType.getName());
            }
            loadSlots();
        }
    };

    /**
     * The swipe layout is disabled here; the load methods and callbacks still set its refreshing
     * state directly.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        swipeView.setEnabled(false);
    }

    /**
     * Returns the same instance the callbacks fill, so readers see each update; null until the
     * service type is known.
     */
    @Override
    public ReservationSlots getReservationSlots() {
        return calendarModel;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing cached data is fetched first; the chain ends with loading slots and reservations
        if (initialLoad) {
            // servicesPending is checked first because servicesCallback chains into loading the
            // types anyway.
            if (servicesPending) {
                loadServices();
            } else if (typesPending) {
                loadServiceTypes();
            } else {
                loadSlots();
            }
        } else {
            // Views are new after recreation but the models are retained, so only the pager and
            // tabs need building.
            setupPagerAndTabs();
        }
    }

    /**
     * An OK result from the reservations screen (request 1) is passed on to this activity's result
     * and triggers a slot reload, which also reloads the reservations.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            MiddlewareClient.getInstance().getServiceTypeSlots(service.getServerId(), serviceType.getServerId());
        }
    }

    /**
     * Arguments either carry both models serialized or carry server ids; with ids, a model is read
     * from its repository only when a timestamp shows that kind was synced, else its pending flag
     * is set. For example, synced services but unsynced types give a service, typesPending true
     * and no calendarModel until typesCallback runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments().containsKey("service") && getArguments().containsKey("service_type")) {
            service = (ReservationServiceModel) getArguments().getSerializable("service");
            serviceType = (ReservationTypeModel) getArguments().getSerializable("service_type");
        } else {
            // Bundle.getLong yields 0 when a key is absent.
            serviceId = getArguments().getLong("service_id");
            serviceTypeId = getArguments().getLong("service_type_id");

            if (TimestampRepository.getInstance().hasTimestamp(ReservationServiceModel.class)) {
                service = ReservationServiceRepository.getInstance().getByServerId(serviceId);
            } else {
                servicesPending = true;
            }

            if (TimestampRepository.getInstance().hasTimestamp(ReservationTypeModel.class)) {
                serviceType = ReservationTypeRepository.getInstance().getByServerId(serviceTypeId);
            } else {
                typesPending = true;
            }
        }

        // Title and model need the type; when it is pending, typesCallback does both later.
        if (serviceType != null) {
            calendarModel = new ReservationSlots(serviceType);
            getActivity().setTitle(serviceType.getName());
        }
    }

    /**
     * The counter badge lives in the action view of the my_booking item; updateCounter runs at
     * once since the model may already hold reservations.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
       inflater.inflate(R.menu.reservations_calendar_menu, menu);

       final MenuItem counterItem = menu.findItem(R.id.my_booking);

       counterView = (TextView) counterItem.getActionView().findViewById(R.id.counter);
       counterItem.getActionView().setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               // A tap on the custom action view is forwarded to the menu item so it reaches
               // onOptionsItemSelected like a normal item tap.
               menu.performIdentifierAction(counterItem.getItemId(), 0);
           }
       });
       updateCounter();
   }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reservations_calendar, container, false);
    }

    /**
     * Each result event type is passed to the matching callback's handleResponse.
     */
    public void onEvent(final UserReservationResult result) {
        userReservationCallback.handleResponse(result);
    }

    public void onEvent(final AvailableSlotsResult result) {
        availableSlotsCallback.handleResponse(result);
    }

    public void onEvent(final ReservationServicesResult result) {
        servicesCallback.handleResponse(result);
    }

    public void onEvent(final ReservationTypesListResult result) {
        typesCallback.handleResponse(result);
    }

    public void onEvent(final UserReservationsResult result) {
        userReservationsCallback.handleResponse(result);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean success = true;

        // my_booking opens the reservations screen with null ids; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.my_booking:
                openUserReservations(null);
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for user reservation syncs while the fragment is started; onStop removes the
        // same registration.
        SyncScheduler.getInstance().register(getClass(), SyncDataType.USER_RESERVATIONS);
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncScheduler.getInstance().unregister(getClass(), SyncDataType.USER_RESERVATIONS);

    }

}
