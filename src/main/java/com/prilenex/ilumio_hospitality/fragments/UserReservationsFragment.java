/*
 * Shows the user's reservations in a swipeable list and handles cancelling them. Requests go
 * through MiddlewareClient, and results arrive as EventBus events that the onEvent methods pass to
 * three ResponseCallback fields. On first load, forceRefresh asks for service types. While
 * firstLoad is still true, a successful ReservationTypesListResult then triggers the reservations
 * request. Every reservations result, success or error, reloads reservationSelection from
 * UserReservationRepository, and the adapter reads it through getReservationRows and isSelectMode.
 * A trash click shows a progress dialog and deletes by server id; an accepted cancel forces a
 * reservations refresh.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.adapter.OnArchiveClickListener;
import com.prilenex.ilumio_hospitality.adapter.OnTrashClickListener;
import com.prilenex.ilumio_hospitality.adapter.UserReservationsAdapter;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;
import com.prilenex.ilumio_hospitality.database.repository.UserReservationRepository;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.SyncDataType;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.SyncScheduler;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.response.ReservationTypesResponse;
import com.prilenex.ilumio_hospitality.network.response.UserReservationsResponse;
import com.prilenex.ilumio_hospitality.network.results.CommonResult;
import com.prilenex.ilumio_hospitality.network.results.ReservationTypesListResult;
import com.prilenex.ilumio_hospitality.network.results.UserReservationsResult;
import com.prilenex.ilumio_hospitality.reservation.ReservationRows;
import com.prilenex.ilumio_hospitality.views.SwipeTouchCallback;
import com.prilenex.ilumio_hospitality.views.SwipeTouchListener;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class UserReservationsFragment extends SwipeRefreshFragment implements ReservationRowsSource {

    public static final String TAG = UserReservationsFragment.class.getSimpleName();
    @InjectView(R.id.list)
    protected ListView listViewReservations;
    /**
     * Opened by a trash click; closed in userReservationsCallback.onStart or on a failed cancel.
     */
    protected ProgressDialog progressDialog;
    /**
     * Indicates whether this is the first time loading of reservations.
     */
    boolean firstLoad = true;
    /**
     * Reservation selection.
     */
    ReservationRows reservationSelection = new ReservationRows();
    /**
     * Adapter.
     */
    UserReservationsAdapter adapter;
    /**
     * Whether list data is in selection mode.
     */
    private boolean selectMode;
    /**
     * Whether the list should be scrolled to current selection.
     */
    private boolean scrollToSelected;

    /**
     * Archive clicks from the adapter toggle select mode.
     */
    private OnArchiveClickListener selectModeListener = new OnArchiveClickListener() {

        @Override
        public void onArchiveClick() {
            toggleSelectMode();
        }
    };

    private OnTrashClickListener clickListener = new OnTrashClickListener() {

        @Override
        public void onTrashClick(int position) {
            // The dialog stays up through the network round trip; cancelCallback and
            // userReservationsCallback are where it gets dismissed.
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait));
            UserReservationModel model = reservationSelection.getReservation(position);

            // The outcome is handled by cancelCallback, which is fed by onEvent(CommonResult).
            MiddlewareClient.getInstance().deleteReservation(model.getServerId());
        }
    };

    /**
     * Forwards row swipe gestures to the adapter, and lets the touch listener turn the
     * superclass's swipe widget on and off.
     */
    SwipeTouchListener swipeListener = new SwipeTouchListener(new SwipeTouchCallback() {

        @Override
        public void onSwipeMoved(int position, View view, float xOffset, float yOffset) {
            adapter.onSwipeMoved(position, view, xOffset, yOffset);
        }

        @Override
        public void setSwipeEnabled(boolean enabled) {
            swipe.setEnabled(enabled);
        }

        @Override
        public boolean isSwipeable(int position) {
            return adapter.isSwipeable(position);
        }

        @Override
        public void onSwipeReleased(int position, View view, float xOffset, float yOffset) {
            adapter.onSwipeReleased(position, view, xOffset, yOffset);
        }
    });

    private ResponseCallback<ReservationTypesResponse> reservationTypesCallback = new ResponseCallback<ReservationTypesResponse>() {

        @Override
        public void onStart() {
            // Stops the spinner; onSuccess may start it again through refreshReservations.
            getActiveSwipe().setRefreshing(false);
        }

        @Override
        public void onSuccess(ReservationTypesResponse response) {
            // first time showing of reservations and they are already fetched
            if (firstLoad) {
                // Later type results are ignored here, so only the first load chains into the
                // reservations request.
                refreshReservations(ForceUpdate.NO);
            }
        }
    };

    private ResponseCallback<UserReservationsResponse> userReservationsCallback = new ResponseCallback<UserReservationsResponse>() {

        @Override
        public void onStart() {
            // A reservations result ends both the refresh spinner and any delete progress dialog.
            getActiveSwipe().setRefreshing(false);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(UserReservationsResponse response) {
            // Cleared only on success. After an error, the next onActivityCreated still takes the
            // forced first-load path.
            firstLoad = false;
            // The list is rebuilt from the local repository, not from the response. The cast
            // requires getAllWithJoins to return an ArrayList, or a ClassCastException follows.
            showReservations((ArrayList<UserReservationModel>) UserReservationRepository.getInstance().getAllWithJoins());
        }

        @Override
        public void onError(RetrofitError error) {
            super.onError(error);
            // On error the rows already stored in the repository are still shown.
            showReservations((ArrayList<UserReservationModel>) UserReservationRepository.getInstance().getAllWithJoins());
        }
    };

    private ResponseCallback<BaseResponse> cancelCallback = new ResponseCallback<BaseResponse>() {

        @Override
        public void onSuccess(BaseResponse response) {
            // Error codes 0 and -98 both count as a successful cancel.
            if (response.getErrorCode() == 0 || response.getErrorCode() == -98) {
                // RESULT_OK is passed back to whoever started the host activity once it finishes.
                getActivity().setResult(Activity.RESULT_OK);
                // This branch leaves the progress dialog open; the reservations result from this
                // forced refresh dismisses it.
                refreshReservations(ForceUpdate.YES);
                new ResourceIdEvent(R.string.reservation_cancelled).show();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                new ResourceIdEvent(R.string.reservation_not_cancelled).show();
            }

        }

        @Override
        public void onError(RetrofitError error) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            new ResourceIdEvent(R.string.reservation_not_cancelled).show();
        }
    };

    public static UserReservationsFragment newInstance(final Intent args) {
        UserReservationsFragment f = new UserReservationsFragment();
        // onCreate reads these arguments without a null check, so instances need to be built
        // through this method.
        f.setArguments(BaseActivity.toBundle(args));
        // Retain data between orientation changes
        f.setRetainInstance(true);
        return f;
    }

    private void refreshReservations(ForceUpdate forceUpdate) {
        // The spinner is switched off again in userReservationsCallback.onStart.
        getActiveSwipe().setRefreshing(true);
        MiddlewareClient.getInstance().getUserReservations(forceUpdate);
    }

    private void showReservations(ArrayList<UserReservationModel> reservations) {
        reservationSelection.setReservations(reservations);
        // Runs even for an empty result. Notifying and scrolling happen only when the current mode
        // has rows; for example, zero rows in select mode skips both.
        updateEmptyView();
        if (reservationSelection.getItemCount(selectMode) > 0) {
            adapter.notifyDataSetChanged();
            // Set in onCreate when reservations_to_select is passed, and cleared by
            // scrollToSelection, so the scroll happens once.
            if (scrollToSelected) {
                scrollToSelection();
            }
        }
    }

    /**
     * Listener of archive toggle button, toggles data selection state
     */
    final void toggleSelectMode() {
        // isSelectMode and isListEmpty reflect the new value at once, and notifyDataSetChanged
        // makes the list redraw with it.
        selectMode = !selectMode;
        adapter.notifyDataSetChanged();
        if (selectMode) {
            // Posted so setSelection runs after the list has handled the data change. It jumps to
            // index reservationSelection.getActiveCount().
            listViewReservations.post(new Runnable() {

                @Override
                public void run() {
                    listViewReservations.setSelection(reservationSelection.getActiveCount());
                }
            });
        }
    }

    private void forceRefresh() {
        getActiveSwipe().setRefreshing(true);
        // The first-load chain continues in reservationTypesCallback.onSuccess.
        MiddlewareClient.getInstance().getServicesTypes(ForceUpdate.YES);
    }

    /**
     * Scrolls to the list view to current selection.
     */
    private void scrollToSelection() {
        // Cleared before posting so later refreshes do not scroll again.
        scrollToSelected = false;
        listViewReservations.post(new Runnable() {

            @Override
            public void run() {
                listViewReservations.setSelection(reservationSelection.getFocusPosition());
            }
        });

    }

    @Override
    public void onRefresh() {
        refreshReservations(ForceUpdate.YES);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The adapter already exists, because onCreate runs before the view is created.
        listViewReservations.setOnTouchListener(swipeListener);
        listViewReservations.setAdapter(adapter);
    }

    @Override
    public ReservationRows getReservationRows() {
        return reservationSelection;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    protected int getEmptyMessageRes() {
        return R.string.no_reservation;
    }

    @Override
    protected boolean isListEmpty() {
        // Counts rows for the current mode only, so the empty message can show in one mode and not
        // in the other.
        return reservationSelection.getItemCount(selectMode) == 0;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // should receive messages when added to the parent activity
        return true;
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With setRetainInstance(true), onCreate does not run again after rotation. A fragment
        // that has already loaded keeps its rows and only updates the empty view here.
        if (firstLoad) {
            forceRefresh();
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be set, as newInstance does, otherwise this throws
        // NullPointerException.
        if (getArguments().containsKey("reservations_to_select")) {
            ArrayList reservationsToSelect = (ArrayList) getArguments().getSerializable("reservations_to_select");
            // Marks which reservations to open. scrollToSelected then makes the first non-empty
            // showReservations scroll to reservationSelection.getFocusPosition().
            reservationSelection.setOpenedIds(reservationsToSelect);
            scrollToSelected = true;
        }

        // Created once here and reattached to each new ListView in onViewReady.
        adapter = new UserReservationsAdapter(this);
        adapter.setArchiveListener(selectModeListener);
        adapter.setTrashListener(clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_reservations, container, false);
    }

    @SuppressWarnings("unused")
    public void onEvent(CommonResult result) {
        // EventBus picks these methods by parameter type, and only while the fragment is
        // registered, that is from onActivityCreated or onResume until onPause.
        cancelCallback.handleResponse(result);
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
    public void onStart() {
        super.onStart();
        // Keyed by this class and USER_RESERVATIONS; onStop removes the same pair.
        SyncScheduler.getInstance().register(getClass(), SyncDataType.USER_RESERVATIONS);
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncScheduler.getInstance().unregister(getClass(), SyncDataType.USER_RESERVATIONS);
    }
}
