/*
 * Shows the hotel bar's items in a pager with a step indicator. When there are no items it falls
 * back to a WebView showing the hotel's reservation page or, failing that, its home page, and to
 * an empty view when neither URL is set. The bar is fetched for the session's hotel; the
 * HotelBarResult arrives on the bus, and HotelBarCallback stores it, fills the adapter and
 * indicator, and calls updateEmptyView. currentSource records which source is on screen, and
 * onCreateOptionsMenu reads it to hide the action that would reopen that same page in WebActivity.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.WebActivity;
import com.prilenex.ilumio_hospitality.adapter.hotelbar.HotelBarPagerAdapter;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.hotelbar.HotelBar;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.response.hotelbar.HotelBarResponse;
import com.prilenex.ilumio_hospitality.network.results.hotelbar.HotelBarResult;
import com.prilenex.ilumio_hospitality.views.TextView;
import com.prilenex.ilumio_hospitality.views.ViewPager;
import com.prilenex.ilumio_hospitality.views.ViewPagerIndicator;

public class HotelBarFragment extends SwipeRefreshFragment {

    public static final String TAG = AppUtils.tagFor(HotelBarFragment.class);

    @InjectView(R.id.pager)
    protected ViewPager viewPager;

    @InjectView(R.id.indicator)
    protected ViewPagerIndicator indicator;

    @InjectView(R.id.emptyText)
    protected TextView textViewEmpty;

    @InjectView(R.id.flipper)
    protected ViewFlipper flipperView;

    @InjectView(R.id.web)
    protected WebView webView;

    private MenuItem bookMenuItem;

    private MenuItem browserMenuItem;

    HotelBarPagerAdapter adapter;

    /**
     * True until the first response. onSuccess clears it even when the bar is null, so a retained
     * reattach only redraws.
     */
    boolean needsLoad = true;

    HotelBar hotelBar;

    private String reservationUrl;

    private String homeUrl;

    /**
     * 0 means bar items or the empty view, 1 means the reservation page inline, and 2 means the
     * home page inline.
     */
    private int currentSource = 0;

    public static HotelBarFragment newInstance() {
        HotelBarFragment fragment = new HotelBarFragment();
        fragment.setHasOptionsMenu(true);
        fragment.setRetainInstance(true);

        return fragment;
    }

    private void openReservationWeb() {
        startActivity(
                WebActivity.newIntent(
                        getContext(),
                        GuestSessionManager.getInstance().getHotel().getName(),
                        reservationUrl));
    }

    private void openHomeWeb() {
        startActivity(
                WebActivity.newIntent(
                        getContext(),
                        GuestSessionManager.getInstance().getHotel().getName(),
                        homeUrl));
    }

    private ResponseCallback<HotelBarResponse> hotelBarCallback = new HotelBarCallback(this);

    /**
     * Turns the spinner on, then requests the bar by the session hotel's server id; the answer
     * comes back through onEvent(HotelBarResult).
     */
    private void loadHotelBar() {
        getActiveSwipe().setRefreshing(true);
        AuthorizationManager.getInstance().getHotelBar(GuestSessionManager.getInstance().getHotel().getServerId());
    }

    private void showContent() {
        // Child 0 holds the pager and empty views, and child 1 the WebView.
        flipperView.setDisplayedChild(0);
    }

    private void showWebView() {
        flipperView.setDisplayedChild(1);
    }

    /**
     * A pull refetches the bar rather than only redrawing it.
     */
    @Override
    public void onRefresh() {
        loadHotelBar();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        swipe.setEnabled(false);
        swipeEmpty.setEnabled(false);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new IndicatorScrollListener(this));

        // Setting a WebViewClient makes the WebView load followed links itself instead of handing
        // them to a browser app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void updateEmptyView() {
        // Checked in order: items, then reservation URL, then home URL, then empty. For example,
        // with no items and a reservation URL set, the reservation page loads inline, the book
        // action is hidden and currentSource becomes 1.
        if (hotelBar != null && hotelBar.getItems() != null && hotelBar.getItems().size() > 0) {
            showContent();
            swipeEmpty.setVisibility(View.GONE);
            swipe.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);

            currentSource = 0;
        } else if (!TextUtils.isEmpty(reservationUrl)) {
            showWebView();
            webView.loadUrl(AppUtils.ensureHttpPrefix(reservationUrl));
            bookMenuItem.setVisible(false);

            currentSource = 1;
        } else if (!TextUtils.isEmpty(homeUrl)) {
            showWebView();
            webView.loadUrl(AppUtils.ensureHttpPrefix(homeUrl));
            browserMenuItem.setVisible(false);

            currentSource = 2;
        } else {
            showContent();
            swipeEmpty.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);

            currentSource = 0;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained instance that already loaded only redraws from the stored bar and URLs.
        if (needsLoad) {
            loadHotelBar();
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new HotelBarPagerAdapter();

        // Without a session hotel, both URLs stay null, so updateEmptyView skips both web
        // fallbacks.
        if (GuestSessionManager.getInstance().hasHotel()) {
            reservationUrl = GuestSessionManager.getInstance().getHotel().getReservationUrl();
            homeUrl = GuestSessionManager.getInstance().getHotel().getHomeUrl();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.hotel_bar_menu, menu);
        bookMenuItem = menu.findItem(R.id.menu_book);
        browserMenuItem = menu.findItem(R.id.action_browser);

        // Each action shows only when its URL is set and that page is not already shown inline.
        bookMenuItem.setVisible(currentSource != 1 && !TextUtils.isEmpty(reservationUrl));
        browserMenuItem.setVisible(currentSource != 2 && !TextUtils.isEmpty(homeUrl));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel_bar, container, false);
    }

    @SuppressWarnings("unused")
    public void onEvent(HotelBarResult result) {
        hotelBarCallback.handleResponse(result);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        if (item.getItemId() == R.id.menu_book) {
            openReservationWeb();
        } else if (item.getItemId() == R.id.action_browser) {
            openHomeWeb();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private static class IndicatorScrollListener implements ViewPager.OnPageChangeListener {
        final HotelBarFragment fragment;

        IndicatorScrollListener(HotelBarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passing the fractional offset lets the indicator follow the swipe partway between
            // pages.
            this.fragment.indicator.setScrollPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    private static class HotelBarCallback extends ResponseCallback<HotelBarResponse> {
        final HotelBarFragment fragment;

        HotelBarCallback(HotelBarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart() {
            // Turns the spinner off when the answer arrives (handleResponse runs onStart first).
            this.fragment.getActiveSwipe().setRefreshing(false);
        }

        @Override
        public void onSuccess(HotelBarResponse response) {
            this.fragment.needsLoad = false;
            // A null response or bar keeps the previous data, but the view is still redrawn below.
            if ((response != null) && (response.getHotelBar() != null)) {
                this.fragment.hotelBar = response.getHotelBar();
                this.fragment.adapter.setItems(response.getHotelBar().getItems());
                if (this.fragment.hotelBar.getItems() != null) {
                    this.fragment.indicator.setStepsCount(this.fragment.hotelBar.getItems().size());
                } else {
                    // A bar without an item list gets zero indicator steps.
                    this.fragment.indicator.setStepsCount(0);
                }
            }
            this.fragment.updateEmptyView();
        }
    }
}
