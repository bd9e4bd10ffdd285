/*
 * A retained fragment that shows a bill as an expandable list grouped by charge type, with a total
 * in a bottom sheet that slides in. refreshBill asks MiddlewareClient for charge items, and the
 * answer comes back as a ChargeItemsResult bus event. On success, responseCallback puts the server
 * items into chargeSummary; on error, it puts in the items stored in ChargeItemRepository. The
 * adapter reads groups and items back through getChargeTypes and getChargeItems. Between onStart
 * and onStop the fragment is registered with SyncScheduler for CHARGE_ITEMS. The scroll position
 * and the sheet's visibility are kept in fields and restored when the view is rebuilt.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.adapter.ChargeItemsAdapter;
import com.prilenex.ilumio_hospitality.database.models.ChargeItemModel;
import com.prilenex.ilumio_hospitality.database.repository.ChargeItemRepository;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.CurrencyFormatter;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.model.enums.SyncDataType;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.SyncScheduler;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.ChargeItemsResponse;
import com.prilenex.ilumio_hospitality.network.results.ChargeItemsResult;
import com.prilenex.ilumio_hospitality.reservation.ChargeSummary;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class BillFragment extends SwipeRefreshFragment implements ChargeSource {

    public static String          TAG = AppUtils.tagFor(BillFragment.class);
    /**
     * Created in onCreate and kept across rotation; it holds the items, their types and the total.
     */
    private       ChargeSummary chargeSummary;
    private       ChargeItemsAdapter adapter;
    /**
     * Set once the sheet has been shown; onViewReady uses it to restore the sheet as visible or
     * invisible.
     */
    private       boolean            sumVisible;

    @InjectView(R.id.bill)
    protected LinearLayout containerBill;
    @InjectView(R.id.sum_layout)
    protected LinearLayout containerSum;
    @InjectView(R.id.list)
    protected ExpandableListView listViewItems;
    @InjectView(R.id.sum)
    protected TextView           textViewSum;

    /**
     * -1 means nothing was saved yet, so onViewReady skips restoring the scroll.
     */
    int  savedFirstPosition = -1;
    int  savedTop;
    /**
     * Cleared only on success, so after an error the next onActivityCreated fetches again.
     */
    boolean firstLoad = true;

    private ResponseCallback<ChargeItemsResponse> responseCallback = new ResponseCallback<ChargeItemsResponse>() {

        @Override
        public void onSuccess(ChargeItemsResponse response) {
            firstLoad = false;
            setBillItems((ArrayList<ChargeItemModel>) response.getChargeItems());
        }

        @Override
        public void onStart() {
            getActiveSwipe().setRefreshing(false);
        }

        @Override
        public void onError(RetrofitError error) {
            // Only network-kind errors post the message; other errors fall back to stored items
            // without notice.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                new ResourceIdEvent(R.string.network_error).post();
            }
            // Shows the locally stored charges so the bill still appears when the request fails.
            setBillItems((ArrayList<ChargeItemModel>) ChargeItemRepository.getInstance().getAll());
        }
    };

    public static BillFragment newInstance(Intent dataIntent) {
        BillFragment fragment = new BillFragment();
        fragment.setArguments(BaseActivity.toBundle(dataIntent));
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void refreshBill(ForceUpdate update) {
        // Turns the indicator on; responseCallback.onStart turns it off.
        getActiveSwipe().setRefreshing(true);
        MiddlewareClient.getInstance().getChargeItems(update);
    }

    private void setBillItems(ArrayList<ChargeItemModel> items) {
        // Read before setChargeItems so it reflects the state before this load; it decides whether
        // groups are expanded.
        boolean loaded = chargeSummary.isLoaded();
        chargeSummary.setChargeItems(items);
        updateEmptyView();
        // If we have bill items, show + refresh list
        if (chargeSummary.getChargeItems().size() > 0) {
            adapter.notifyDataSetChanged();
            // Expand all lists when loading bill first time
            if (!loaded) {
                // Expands every group once, so later refreshes keep the groups the user collapsed.
                for (int i = 0; i < chargeSummary.getChargeTypes().size(); i++) {
                    listViewItems.expandGroup(i);
                }
            }
            showSummary();
        }
    }

    private void showSummary() {
        updateSumText();
        // Check if summary already visible
        if (containerSum.getVisibility() != View.VISIBLE) {
            // Animate bottom sheet from the bottom
            TranslateAnimation anim = new TranslateAnimation(0, 0, containerSum.getHeight(), 0);
            // The sheet starts containerSum.getHeight() pixels below its place and slides up over
            // 400 ms. For example, a 120 px sheet moves up 120 px.
            anim.setDuration(400);
            containerSum.startAnimation(anim);
            // Because of the visibility check above, the slide plays only when the sheet was not
            // already visible.
            containerSum.setVisibility(View.VISIBLE);
            sumVisible = true;
        }
    }

    private void updateSumText() {
        // Shows chargeSummary's total through CurrencyFormatter, and is refreshed on every load.
        textViewSum.setText(CurrencyFormatter.format(chargeSummary.getTotal()));
    }

    @Override
    public List<ChargeItemModel> getChargeItems(int typeId) {
        // typeId is used as a group index into the charge types, not as a type id.
        return chargeSummary.getItemsAtTypeIndex(typeId);
    }

    @Override
    public void onRefresh() {
        // A swipe forces the update, while the first load in onActivityCreated uses
        // ForceUpdate.NO.
        refreshBill(ForceUpdate.YES);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Restore previous scroll position
        listViewItems.setAdapter(adapter);
        if (savedFirstPosition != -1) {
            // Posted so the scroll is applied after the list has laid out its rows with the new
            // adapter.
            listViewItems.post(new Runnable() {
                @Override
                public void run() {
                    listViewItems.setSelectionFromTop(savedFirstPosition, savedTop);
                }
            });
        }
        // Restore bill summary visibility
        containerSum.setVisibility(sumVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public List<ChargeItemModel.ChargeType> getChargeTypes() {
        return chargeSummary.getChargeTypes();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void updateEmptyView() {
        if (!isListEmpty()) {
            swipeEmpty.setVisibility(View.GONE);
            containerBill.setVisibility(View.VISIBLE);
        } else {
            swipeEmpty.setVisibility(View.VISIBLE);
            containerBill.setVisibility(View.GONE);
            // Hides the sum sheet as well, so an empty bill shows only the empty view.
            containerSum.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isListEmpty() {
        return chargeSummary.getChargeItems().isEmpty();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prevent initial refresh if it's not necessary
        if (firstLoad) {
            // Fetches until one load has succeeded; after that, a rebuilt view only redraws the
            // total and the empty state from chargeSummary.
            refreshBill(ForceUpdate.NO);
        } else {
            updateSumText();
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chargeSummary = new ChargeSummary();
        adapter = new ChargeItemsAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the framework.
        return inflater.inflate(R.layout.fragment_bill, container, false);
    }

    public void onEvent(ChargeItemsResult result) {
        responseCallback.handleResponse(result);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save list scroll position
        super.onSaveInstanceState(outState);
        // The first visible position is always saved, but savedTop only when rows exist; otherwise
        // it keeps its earlier value.
        savedFirstPosition = listViewItems.getFirstVisiblePosition();
        if (listViewItems.getChildCount() > 0) {
            savedTop = listViewItems.getChildAt(0).getTop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration uses this class as the key, and onStop unregisters the same class and type.
        SyncScheduler.getInstance().register(getClass(), SyncDataType.CHARGE_ITEMS);
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncScheduler.getInstance().unregister(getClass(), SyncDataType.CHARGE_ITEMS);
    }
}
