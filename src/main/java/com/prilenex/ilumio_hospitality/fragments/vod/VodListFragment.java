/*
 * Loads the video-on-demand catalogue into a grid and opens an item's details with a shared cover
 * transition. loadVods shows the refresh spinner and asks MiddlewareClient for the list. The
 * answer arrives as a VodListResult in onEvent and is passed to responseCallback, which stops the
 * spinner, stores the list and fills the adapter. Returning from the details screen with RESULT_OK
 * refreshes the adapter.
 */
package com.prilenex.ilumio_hospitality.fragments.vod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.vod.VodDetailsActivity;
import com.prilenex.ilumio_hospitality.adapter.vod.VodListAdapter;
import com.prilenex.ilumio_hospitality.fragments.SwipeRefreshFragment;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.data.vod.VodData;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.vod.VodListResponse;
import com.prilenex.ilumio_hospitality.network.results.vod.VodListResult;

import java.util.List;

public class VodListFragment extends SwipeRefreshFragment {

  public static final String TAG = AppUtils.tagFor(VodListFragment.class);

  @InjectView(R.id.vodList)
  protected RecyclerView recyclerViewVodList;

  VodListAdapter adapter;

  /**
   * Cleared after the first successful load; because the instance is retained, a recreated
   * activity then only updates the empty view instead of fetching again.
   */
  boolean firstLoad = true;
  /**
   * Holds the same list as the adapter's items, and click positions index into it, so both must
   * stay in the same order.
   */
  List<VodData> vods;

  public static VodListFragment newInstance() {
    VodListFragment fragment = new VodListFragment();
    fragment.setRetainInstance(true);
    return fragment;
  }

  @SuppressWarnings("unchecked")
  final void onItemClick(int position, View view) {
    startDetailsTransition(position, view);
  }

  private void startDetailsTransition(int position, View v) {
    View coverView = v.findViewById(R.id.cover);
    Pair<View, String> transitionPair = new Pair<>(coverView, getString(R.string.transition_vod_cover));
    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), transitionPair);

    // Request code 9997 must match the check in onActivityResult, or the adapter is not refreshed.
    ActivityCompat.startActivityForResult(getBaseActivity(), VodDetailsActivity.newIntent(getContext(), vods.get(position)), 9997, options.toBundle());
  }

  private ResponseCallback<VodListResponse> responseCallback = new ResponseCallback<VodListResponse>() {

    @Override
    public void onStart() {
      // Stops the spinner that loadVods started once a result is being handled.
      getActiveSwipe().setRefreshing(false);
    }

    @Override
    public void onSuccess(VodListResponse response) {
      vods = response.getVodList();
      adapter.setItems(response.getVodList());
      updateEmptyView();
      firstLoad = false;
    }
  };

  @Override
  protected boolean isListEmpty() {
    // Null and empty lists both count as empty, which includes the state before any load.
    return AppUtils.isNullOrEmpty(vods);
  }

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_vod_list;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    adapter = new VodListAdapter(VodItemClickListener.create(this));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (firstLoad) {
      loadVods();
    } else {
      updateEmptyView();
    }
  }

  private void loadVods() {
    getActiveSwipe().setRefreshing(true);
    MiddlewareClient.getInstance().getVodList();
  }

  @Override
  protected void onViewReady() {
    super.onViewReady();
    // The column count comes from a resource, so it can differ per screen configuration; the
    // adapter built in onCreate is reused when the view is recreated.
    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_span_count));
    recyclerViewVodList.setLayoutManager(layoutManager);
    recyclerViewVodList.setAdapter(adapter);
  }

  @Override
  public void onRefresh() {
    loadVods();
  }

  /**
   * List results arrive here as events rather than as a return value from getVodList, and are
   * routed through responseCallback.
   */
  public void onEvent(VodListResult e) {
    responseCallback.handleResponse(e);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 9997 && resultCode == Activity.RESULT_OK) {
      adapter.refresh();
    }
  }
}
