/*
 * Reads the service from its arguments in onCreate and asks MiddlewareClient for that service's
 * types. The answer comes back as a ReservationTypesResult event, which onEvent hands to
 * typesCallback. A success replaces the shown list, and an error shows the types stored in
 * ReservationTypeRepository instead. The adapter reads the list back through getReservationTypes.
 * Because the instance is retained, typeList outlives rotation and is not fetched again.
 * Pull-to-refresh forces a new request.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.activities.ReservationCalendarActivity;
import com.prilenex.ilumio_hospitality.adapter.ServiceTypeAdapter;
import com.prilenex.ilumio_hospitality.database.models.ReservationServiceModel;
import com.prilenex.ilumio_hospitality.database.models.ReservationTypeModel;
import com.prilenex.ilumio_hospitality.database.repository.ReservationTypeRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;
import com.prilenex.ilumio_hospitality.network.results.ReservationTypesResult;
import com.prilenex.ilumio_hospitality.reservation.ServiceTypeList;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * The reservation types of the service passed as extra "service"; a tap opens the reservation
 * calendar for that service and type.
 */
public class ReservationServiceTypesFragment extends SwipeRefreshFragment implements ReservationTypeSource {

    public static final String TAG = AppUtils.tagFor(ReservationServiceTypesFragment.class);

    private ServiceTypeList typeList;
    private ServiceTypeAdapter adapter;
    private ListView listViewTypes;

    private ResponseCallback<ReservationTypesResponse> typesCallback = new ResponseCallback<ReservationTypesResponse>() {
        @Override
        public void onStart() {
            // Turns off the spinner that loadTypes turned on.
            getActiveSwipe().setRefreshing(false);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(ReservationTypesResponse response) {
            // Types of another service (a late answer for an earlier screen) are ignored.
            if (response.getServiceId() != null && !response.getServiceId().equals(typeList.getService().getServerId())) {
                return;
            }
            setTypes((List<ReservationTypeModel>) response.getList());
        }

        @Override
        public void onError(RetrofitError error) {
            super.onError(error);
            // Falls back to the types stored earlier for this service.
            setTypes(ReservationTypeRepository.getInstance().getByServiceId(typeList.getService().getServerId()));
        }
    };

    /**
     * The intent's extras become the arguments; retained, so the loaded types survive rotation.
     */
    public static ReservationServiceTypesFragment newInstance(Intent intent) {
        ReservationServiceTypesFragment fragment = new ReservationServiceTypesFragment();
        fragment.setArguments(BaseActivity.toBundle(intent));
        // With a retained instance onCreate runs once, so typeList and its loaded state persist
        // across activity recreation and onActivityCreated skips the reload.
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void setTypes(List<ReservationTypeModel> types) {
        // A copy is stored so later changes to the response or repository list do not reach the
        // adapter. Null is passed through, and isListEmpty counts it as empty.
        typeList.setTypes(types != null ? new ArrayList<>(types) : null);
        updateEmptyView();
        adapter.notifyDataSetChanged();
    }

    private void loadTypes(ForceUpdate forceUpdate) {
        // The result does not come back from this call but later as an event to onEvent, where the
        // spinner is turned off again.
        getActiveSwipe().setRefreshing(true);
        // The service's server id chooses whose types are fetched; onSuccess uses the same id to
        // filter answers.
        MiddlewareClient.getInstance().getServiceTypes(typeList.getService().getServerId(), forceUpdate);
    }

    final void onTypeClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes typeList's types, the same list the adapter shows through
        // getReservationTypes.
        typeList.setSelectedIndex(position);
        startActivity(ReservationCalendarActivity.createIntentByModels(getContext(), typeList.getService(), typeList.getTypes().get(position)));
    }

    @Override
    public ArrayList<ReservationTypeModel> getReservationTypes() {
        // Returns the live list, not a copy, so setTypes plus notifyDataSetChanged is all the
        // adapter needs. It is null before any load.
        return typeList.getTypes();
    }

    @Override
    public Context getContext() {
        // The hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks with ForceUpdate.YES, unlike the first load's NO.
        loadTypes(ForceUpdate.YES);
    }

    @Override
    protected int getLayoutResId() {
        // A plain list with the pull-to-refresh and empty views.
        return R.layout.fragment_user_reservations;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Runs on every new view, so the service name is set as title again after rotation.
        getBaseActivity().setTitle(typeList.getService().getName());
        listViewTypes = (ListView) getView().findViewById(R.id.list);
        listViewTypes.setAdapter(adapter);
        listViewTypes.setOnItemClickListener(this::onTypeClick);
    }

    @Override
    protected boolean isListEmpty() {
        // A null list (nothing set yet) and an empty one both show the empty view.
        return typeList.getTypes() == null || typeList.getTypes().isEmpty();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeList = new ServiceTypeList();
        // Required: ReservationServiceTypesActivity.createIntent always puts the service.
        typeList.setService((ReservationServiceModel) getArguments().getSerializable("service"));
        // The adapter gets its rows from this fragment as ReservationTypeSource, so it always sees
        // typeList's current list.
        adapter = new ServiceTypeAdapter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a retained instance that already loaded, the types are only shown again. The first
        // creation requests them without forcing.
        if (!typeList.isLoaded()) {
            loadTypes(ForceUpdate.NO);
        } else {
            updateEmptyView();
        }
    }

    public void onEvent(ReservationTypesResult result) {
        // Bus results are routed to typesCallback by handleResponse.
        typesCallback.handleResponse(result);
    }
}
