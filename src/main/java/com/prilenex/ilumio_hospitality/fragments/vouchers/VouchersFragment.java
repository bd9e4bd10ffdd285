/*
 * Lists the guest's vouchers in a RecyclerView with pull-to-refresh and opens a details screen on
 * tap. refreshVouchers shows the spinner and asks AuthorizationManager for vouchers. The answer
 * comes back over the event bus as a VouchersResult, which onEvent hands to vouchersCallback. On
 * success the list is stored, given to the adapter, counted into the session account and announced
 * with a ResetEvent. Because the instance is retained, the loaded list and needsRefresh survive
 * activity recreation, so onActivityCreated reloads only when nothing has loaded yet.
 */
package com.prilenex.ilumio_hospitality.fragments.vouchers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.vouchers.VoucherDetailsActivity;
import com.prilenex.ilumio_hospitality.adapter.vouchers.VouchersAdapter;
import com.prilenex.ilumio_hospitality.core.reset.ResetEvent;
import com.prilenex.ilumio_hospitality.fragments.SwipeRefreshFragment;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.data.vouchers.VoucherData;
import com.prilenex.ilumio_hospitality.network.response.vouchers.VouchersResponse;
import com.prilenex.ilumio_hospitality.network.results.vouchers.VouchersResult;
import com.prilenex.ilumio_hospitality.views.decoration.DividerItemDecoration;

import java.util.List;

public class VouchersFragment extends SwipeRefreshFragment {

    public static final String TAG = AppUtils.tagFor(VouchersFragment.class);

    @InjectView(R.id.vouchers)
    protected RecyclerView recyclerViewVouchers;

    /**
     * Cleared only after a successful load; it stays true after failed loads, so the next
     * onActivityCreated tries again.
     */
    boolean needsRefresh = true;
    /**
     * Also read by openVoucherDetails, so adapter positions index this same list.
     */
    List<VoucherData> vouchers;

    VouchersAdapter adapter;

    private ResponseCallback<VouchersResponse> vouchersCallback = new ResponseCallback<VouchersResponse>() {
        @Override
        public void onStart() {
            // Turns off the spinner that refreshVouchers switched on.
            getActiveSwipe().setRefreshing(false);
        }

        @Override
        public void onSuccess(VouchersResponse response) {
            vouchers = response.getVouchers();
            adapter.setItems(vouchers);
            needsRefresh = false;
            // A null list still reaches the adapter and the empty view, but it leaves the
            // account's voucher count untouched and posts no ResetEvent.
            if (vouchers != null) {
                UserSession.getInstance().getAccount().setVouchersCount(vouchers.size());
                new ResetEvent().post();
            }
            updateEmptyView();
        }
    };

    private void openVoucherDetails(int position, View view) {
        // The image inside the tapped row is the shared element, matched to the details screen by
        // the transition name string.
        Pair<View, String> titleImage = new Pair<>(view.findViewById(R.id.image), getString(R.string.transition_voucher_image));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), titleImage);
        // onActivityResult below reloads the list for any request or result code.
        ActivityCompat.startActivityForResult(getBaseActivity(), VoucherDetailsActivity.createIntent(getContext(), vouchers.get(position)),
                9996, options.toBundle());
    }

    void onVoucherClick(int position, View view) {
        openVoucherDetails(position, view);
    }

    public static VouchersFragment newInstance() {
        VouchersFragment fragment = new VouchersFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void refreshVouchers() {
        getActiveSwipe().setRefreshing(true);
        AuthorizationManager.getInstance().getVouchers();
    }

    @Override
    public void onRefresh() {
        refreshVouchers();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        recyclerViewVouchers.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewVouchers.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.list_divider)));
        recyclerViewVouchers.setAdapter(adapter);
    }

    @Override
    protected boolean isListEmpty() {
        // Null and empty lists both count as empty.
        return AppUtils.isNullOrEmpty(vouchers);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_vouchers;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When a retained fragment is recreated with its activity, data that is already loaded is
        // shown again without a new request.
        if (needsRefresh) {
            refreshVouchers();
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshVouchers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which a retained fragment gets only once, so onViewReady reattaches
        // the same adapter and items when the view is rebuilt.
        adapter = new VouchersAdapter(this::onVoucherClick);
    }

    public void onEvent(VouchersResult result) {
        vouchersCallback.handleResponse(result);
    }

}
