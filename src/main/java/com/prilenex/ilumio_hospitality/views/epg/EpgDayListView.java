/*
 * A ListView that watches its own scrolling and reports when it reaches or leaves its top and
 * bottom edges. onScrollStateChanged arms checking only while a scroll is in progress. onScroll
 * then compares the current edge state with the remembered one and notifies a listener only on
 * change. The remembered flags survive state saving through a Bundle that wraps the ListView's own
 * state. scrollEnabled and needsRefresh are only stored and returned for callers; no other method
 * of this class reads them.
 */
package com.prilenex.ilumio_hospitality.views.epg;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class EpgDayListView extends ListView implements AbsListView.OnScrollListener {

    private boolean scrollEnabled;
    /**
     * True from a scroll starting until the list goes idle, so onScroll calls made while idle
     * never notify.
     */
    private boolean checkScrolling;

    private OnDayScrollToBottomListener scrollToBottomListener;
    private ScrollToTopListener scrollToTopListener;

    private final String stateKey = "State";
    private final String checkScrollingKey = "CheckScrolling";
    private final String isScrolledToTopKey = "IsScrolledToTop";
    private final String isScrolledToBottomKey = "IsScrolledToBottom";

    /**
     * Last reported edge states; the defaults assume a list that starts at the top and not at the
     * bottom, so the first notification comes only when that changes.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    /**
     * Set when the shown data went stale (day states cleared) and cleared once the list has been
     * refreshed; a list that needs refresh has no state worth saving.
     */
    private boolean needsRefresh;

    public EpgDayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener; another setOnScrollListener call would replace it
        // and stop all edge notifications.
        setOnScrollListener(this);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean isAtTop() {
        // An empty list counts as at top because getChildAt(0) is null; otherwise the first child
        // must sit exactly at y 0, so a child at top -1 is not at top.
        return getFirstVisiblePosition() == 0
                && (getChildAt(0) == null || getChildAt(0).getTop() == 0);
    }

    public boolean isAtBottom() {
        // Needs the last adapter item visible with its bottom exactly at the view's height; an
        // empty list has no last child, so it is never at bottom.
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1) != null
                && getChildAt(getChildCount() - 1).getBottom() == getHeight();
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle built by onSaveInstanceState; a missing key falls back to
        // the same value as the field initialiser.
        Bundle bundle = (Bundle) state;
        checkScrolling = bundle.getBoolean(checkScrollingKey, false);
        isScrolledToTop = bundle.getBoolean(isScrolledToTopKey, true);
        isScrolledToBottom = bundle.getBoolean(isScrolledToBottomKey, false);
        // Super receives only the wrapped ListView state, which is what ListView expects, not the
        // outer Bundle.
        super.onRestoreInstanceState(bundle.getParcelable(stateKey));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(stateKey, super.onSaveInstanceState());
        bundle.putBoolean(checkScrollingKey, checkScrolling);
        bundle.putBoolean(isScrolledToTopKey, isScrolledToTop);
        bundle.putBoolean(isScrolledToBottomKey, isScrolledToBottom);
        return bundle;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Top and bottom are checked independently, each only when its listener is set; a flag
        // with no listener keeps its old value.
        if (checkScrolling) {
            if (scrollToTopListener != null) {
                boolean top = isAtTop();
                if (isScrolledToTop != top) {
                    isScrolledToTop = top;
                    scrollToTopListener.onStateChanged(isScrolledToTop);
                }
            }
            if (scrollToBottomListener != null) {
                boolean bottom = isAtBottom();
                if (isScrolledToBottom != bottom) {
                    isScrolledToBottom = bottom;
                    scrollToBottomListener.onStateChanged(isScrolledToBottom);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both arm checking; only IDLE disarms it.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            checkScrolling = true;
        } else {
            checkScrolling = false;
        }
    }

    public void setOnScrollToBottomListener(OnDayScrollToBottomListener listener) {
        this.scrollToBottomListener = listener;
    }

    public void setOnScrollToTopListener(ScrollToTopListener listener) {
        this.scrollToTopListener = listener;
    }
}
