/*
 * Lists info pages in a RecyclerView, filled either with a parent page's preloaded sub-pages
 * passed in the arguments or with the hotel's pages fetched from the server. When a hotel fetch
 * yields nothing and the hotel has a home URL, it shows that URL in a WebView instead. onCreate
 * reads the arguments and the home URL and builds the adapter, and onActivityCreated shows the
 * preloaded pages or starts a fetch. Fetch results arrive as InfoPagesResult events that
 * responseListener stores and passes to updateEmptyView. Tapping a row opens InfoPageActivity by
 * page id.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.InfoPageActivity;
import com.prilenex.ilumio_hospitality.adapter.infopage.InfoPagesAdapter;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.database.models.HotelModel;
import com.prilenex.ilumio_hospitality.model.infopage.InfoPage;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.authorization.AuthorizationManager;
import com.prilenex.ilumio_hospitality.network.response.infopages.InfoPagesResponse;
import com.prilenex.ilumio_hospitality.network.results.infopages.InfoPagesResult;

import java.util.List;

import org.parceler.Parcels;

import de.greenrobot.event.EventBus;

public class InfoPagesFragment extends SwipeRefreshFragment {

    public static final String TAG = AppUtils.tagFor(InfoPagesFragment.class);
    InfoPagesAdapter adapter;
    List<InfoPage> pages;
    /**
     * Stays true until pages are first shown; because the instance is retained, a recreated view
     * then redraws the stored pages instead of fetching again.
     */
    boolean initialLoad = true;
    private boolean hasPreloadedPages = false;
    private String homeUrl;
    /**
     * onStart hides the spinner that fetchInfoPages showed.
     */
    private ResponseCallback<InfoPagesResponse> responseListener = new ResponseCallback<InfoPagesResponse>() {
        @Override
        public void onStart() {
            hideRefreshing();
        }

        @Override
        public void onSuccess(InfoPagesResponse response) {
            // The stored list is what openPage indexes and what updateEmptyView checks, so it must
            // match the list given to the adapter.
            pages = response.getInfoPages();
            adapter.setPages(response.getInfoPages());
            updateEmptyView();
            initialLoad = false;
        }
    };
    @InjectView(R.id.pages)
    protected RecyclerView recyclerViewPages;
    @InjectView(R.id.flipper)
    protected ViewFlipper flipperView;
    @InjectView(R.id.web)
    protected WebView webView;

    /**
     * Builds through newInstance() so the retain flag is set as well, then adds the parent page
     * for onCreate to read.
     */
    public static InfoPagesFragment newInstance(InfoPage page) {
        final InfoPagesFragment fragment = newInstance();

        final Bundle arguments = new Bundle();
        arguments.putParcelable("EXTRA_INFO_PAGE", Parcels.wrap(page));
        fragment.setArguments(arguments);

        return fragment;
    }

    public static InfoPagesFragment newInstance() {
        final InfoPagesFragment fragment = new InfoPagesFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * position is an index into pages, which holds the same list the adapter displays in both the
     * preloaded and the fetched paths.
     */
    final void onPageClick(int position, View view) {
        openPage(position);
    }

    private void openPage(int position) {
        EventBus.getDefault().unregister(getBaseActivity());
        // false: the id is the page's own id, not its external id.
        startActivity(InfoPageActivity.createIntent(getContext(), pages.get(position).getId(), false));
    }

    private void fetchInfoPages() {
        final HotelModel hotel = GuestSessionManager.getInstance().getHotel();

        if (hotel != null) {
            showRefreshing();
            // The reply comes back through onEvent; without a hotel nothing is requested and no
            // spinner is shown.
            AuthorizationManager.getInstance().getInfoPages(hotel.getServerId());
        }
    }

    private void showList() {
        // Child 0 of the flipper is the list and child 1 is the web view, in that order.
        flipperView.setDisplayedChild(0);
    }

    private void showWebView() {
        flipperView.setDisplayedChild(1);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_pages, container, false);
    }

    /**
     * Pull-to-refresh fetches the hotel's pages anew; onViewReady turns it off for preloaded
     * sub-pages.
     */
    @Override
    public void onRefresh() {
        fetchInfoPages();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        recyclerViewPages.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewPages.setAdapter(adapter);

        if(hasPreloadedPages) {
            getActiveSwipe().setEnabled(false);
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void updateEmptyView() {
        // Decides between three states. Any pages show the list. No pages, not preloaded and a
        // home URL show the web view. Otherwise the empty view shows, so an empty preloaded list
        // never falls back to the home URL.
        if (pages != null && pages.size()>0) {
            showList();
            swipeEmpty.setVisibility(View.GONE);
            swipe.setVisibility(View.VISIBLE);
        } else if(!hasPreloadedPages && !TextUtils.isEmpty(homeUrl)) {
            showWebView();
            webView.loadUrl(AppUtils.ensureHttpPrefix(homeUrl));
        } else {
            showList();
            swipeEmpty.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returns true so this fragment takes part in the event bus; onEvent handles the info page
        // results.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On the first load, preloaded pages are shown at once and other pages are fetched. Later
        // calls on the retained instance only redraw from the stored pages.
        if (initialLoad) {
            if(hasPreloadedPages) {
                adapter.setPages(pages);
                updateEmptyView();
                initialLoad = false;
            } else {
                fetchInfoPages();
            }
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only present when made by newInstance(InfoPage); newInstance() leaves arguments null.
        if (getArguments() != null && getArguments().containsKey("EXTRA_INFO_PAGE")) {
            InfoPage info = Parcels.unwrap(getArguments().getParcelable("EXTRA_INFO_PAGE"));

            getBaseActivity().setTitle(info.getThumbnailTitle());
            pages = info.getPages();
            hasPreloadedPages = true;
        }

        // The adapter is created once per instance, and onViewReady attaches it to each new
        // RecyclerView.
        adapter = new InfoPagesAdapter(InfoPagesItemListener.create(this));

        if (GuestSessionManager.getInstance().hasHotel()) {
            // Only read when a hotel exists; otherwise homeUrl stays null and updateEmptyView
            // skips the web view.
            homeUrl = GuestSessionManager.getInstance().getHotel().getHomeUrl();
        }
    }

    /**
     * EventBus finds this handler by its onEvent name and InfoPagesResult parameter type.
     */
    public void onEvent(InfoPagesResult result) {
        responseListener.handleResponse(result);
    }
}
