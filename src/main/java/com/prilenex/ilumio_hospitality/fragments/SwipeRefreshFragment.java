package com.prilenex.ilumio_hospitality.fragments;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.SwipeRefreshLayout;

/**
 * Base for list screens with two swipe-to-refresh layouts, one around the list and one around an
 * empty message, only one of which updateEmptyView leaves visible. Subclasses supply isListEmpty,
 * getEmptyMessageRes and onRefresh. showRefreshing and hideRefreshing drive the spinner of
 * whichever layout is visible at that moment.
 */
public class SwipeRefreshFragment extends BaseFragment implements OnRefreshListener {

    @InjectView(R.id.swipe)
    protected SwipeRefreshLayout swipe;
    @InjectView(R.id.emptySwipe)
    protected SwipeRefreshLayout swipeEmpty;
    @InjectView(R.id.emptyText)
    protected TextView textViewEmpty;

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Both layouts call the same onRefresh, so a pull works whether the list or the empty
        // message is showing.
        swipe.setOnRefreshListener(this);
        swipeEmpty.setOnRefreshListener(this);
        textViewEmpty.setText(getEmptyMessageRes());
    }

    @Override
    public void onRefresh() {
        // do nothing
    }

    protected int getEmptyMessageRes() {
        return R.string.no_items;
    }

    public void updateEmptyView() {
        // Exactly one of the two layouts is left visible.
        if (!isListEmpty()) {
            swipeEmpty.setVisibility(View.GONE);
            swipe.setVisibility(View.VISIBLE);
        } else {
            swipeEmpty.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
        }
    }

    protected boolean isListEmpty() {
        // The default reports empty, so a subclass that does not override this always shows the
        // empty message.
        return true;
    }

    public SwipeRefreshLayout getActiveSwipe() {
        // The spinner goes to the visible layout; calling updateEmptyView between show and hide
        // switches which one hideRefreshing reaches.
        if (swipeEmpty.getVisibility() == View.VISIBLE) {
            return swipeEmpty;
        } else {
            return swipe;
        }
    }

    protected void showRefreshing() {
        getActiveSwipe().setRefreshing(true);
    }

    protected void hideRefreshing() {
        getActiveSwipe().setRefreshing(false);
    }
}
