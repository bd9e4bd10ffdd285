/*
 * Lists the hotel's bookable services. MiddlewareClient is asked for them, and the
 * ReservationServicesResult event is routed to servicesCallback. A success replaces the list, and
 * an error falls back to ReservationServiceRepository. The adapter reads the current list through
 * getReservationServices, and the retained instance keeps serviceList across rotation so no reload
 * is made. While started, the fragment is registered with SyncScheduler for SERVICES data, and
 * pull-to-refresh forces a new request.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.ReservationServiceTypesActivity;
import com.prilenex.ilumio_hospitality.adapter.ServiceAdapter;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.repository.ReservationServiceRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.SyncDataType;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.SyncScheduler;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.ReservationServicesResponse;
import com.prilenex.ilumio_hospitality.network.results.ReservationServicesResult;
import com.prilenex.ilumio_hospitality.reservation.ServiceList;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * The bookable services of the hotel (drawer RESERVATIONS); a tap opens the service's reservation
 * types.
 */
public class ReservationServicesFragment extends SwipeRefreshFragment implements ReservationServiceSource {

    public static final String TAG = AppUtils.tagFor(ReservationServicesFragment.class);

    private ServiceList serviceList;
    private ServiceAdapter adapter;
    private ListView listViewServices;

    private ResponseCallback<ReservationServicesResponse> servicesCallback = new ResponseCallback<ReservationServicesResponse>() {
        @Override
        public void onStart() {
            // Turns off the spinner that loadServices turned on.
            getActiveSwipe().setRefreshing(false);
        }

        @Override
        public void onSuccess(ReservationServicesResponse response) {
            // Unlike the types screen, every answer is applied, since the request carries no id to
            // filter on.
            setServices(response.getList());
        }

        @Override
        public void onError(RetrofitError error) {
            // The base error handling runs before the stored services replace the list.
            super.onError(error);
            // Falls back to the services stored earlier.
            setServices(ReservationServiceRepository.getInstance().getAll());
        }
    };

    /**
     * Retained, so the loaded services survive rotation.
     */
    public static ReservationServicesFragment newInstance() {
        ReservationServicesFragment fragment = new ReservationServicesFragment();
        // Retaining keeps serviceList and its loaded state through activity recreation, so
        // onActivityCreated does not fetch again.
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void setServices(List<ReservationServiceModel> services) {
        // The list is copied so the adapter never shares the response's or repository's list. Null
        // stays null and counts as empty.
        serviceList.setServices(services != null ? new ArrayList<>(services) : null);
        updateEmptyView();
        adapter.notifyDataSetChanged();
    }

    private void loadServices(ForceUpdate forceUpdate) {
        // The spinner stays on until the answer arrives as an event in onEvent.
        getActiveSwipe().setRefreshing(true);
        MiddlewareClient.getInstance().getServices(forceUpdate);
    }

    final void onServiceClick(AdapterView<?> parent, View view, int position, long id) {
        // position is an index into serviceList's services, the list the adapter draws.
        serviceList.setSelectedIndex(position);
        startActivity(ReservationServiceTypesActivity.createIntent(getContext(), serviceList.getServices().get(position)));
    }

    @Override
    public ArrayList<ReservationServiceModel> getReservationServices() {
        // Hands the adapter the live list, which is null before the first load.
        return serviceList.getServices();
    }

    @Override
    public Context getContext() {
        // The hosting activity, which is null while detached.
        return getActivity();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests with ForceUpdate.YES; the first load uses NO.
        loadServices(ForceUpdate.YES);
    }

    @Override
    protected int getLayoutResId() {
        // A plain list with the pull-to-refresh and empty views.
        return R.layout.fragment_user_reservations;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        listViewServices = (ListView) getView().findViewById(R.id.list);
        listViewServices.setAdapter(adapter);
        listViewServices.setOnItemClickListener(this::onServiceClick);
    }

    @Override
    protected boolean isListEmpty() {
        // Both a null list and an empty one show the empty view.
        return serviceList.getServices() == null || serviceList.getServices().isEmpty();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceList = new ServiceList();
        // The adapter reads rows back through this fragment as ReservationServiceSource.
        adapter = new ServiceAdapter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance that already loaded only refreshes the empty view; otherwise the
        // services are requested without forcing.
        if (!serviceList.isLoaded()) {
            loadServices(ForceUpdate.NO);
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The registration is keyed by class, not instance. It lasts from start to stop, paired
        // with the unregister in onStop.
        SyncScheduler.getInstance().register(getClass(), SyncDataType.SERVICES);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must mirror the register in onStart with the same class and SyncDataType.
        SyncScheduler.getInstance().unregister(getClass(), SyncDataType.SERVICES);
    }

    public void onEvent(ReservationServicesResult result) {
        // handleResponse dispatches the bus result to servicesCallback.
        servicesCallback.handleResponse(result);
    }
}
