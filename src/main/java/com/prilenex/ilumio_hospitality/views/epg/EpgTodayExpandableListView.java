/*
 * An ExpandableListView that opens one group at a time through its own click handling and reports
 * top and bottom edge changes while scrolling. A group click toggles selectedGroupPosition,
 * collapses the previous group, expands the new one and notifies the selection and click-end
 * listeners. Scrolling drives notifyScrollPosition, gated by checkScrolling. The selection and
 * edge flags are saved around the ExpandableListView's own state in a Bundle.
 */
package com.prilenex.ilumio_hospitality.views.epg;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.prilenex.ilumio_hospitality.adapter.EpgTodayAdapter;

public class EpgTodayExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    private TodayScrollToTopListener scrollToTopListener;
    private OnTodayScrollToBottomListener scrollToBottomListener;
    private OnGroupClickEndListener groupClickEndListener;
    private OnSelectedGroupChangedListener selectedGroupListener;

    /**
     * -1 means no group is selected; that value also reaches the selection listener when a click
     * closes the open group.
     */
    private int selectedGroupPosition = -1;
    private boolean checkScrolling;

    private final String stateKey = "State";
    private final String selectedGroupKey = "SelectedGroupPosition";
    private final String checkScrollingKey = "CheckScrolling";
    private final String isScrolledToTopKey = "IsScrolledToTop";
    private final String isScrolledToBottomKey = "IsScrolledToBottom";

    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    public EpgTodayExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnGroupClickListener(this);
        setOnScrollListener(this);
    }

    /**
     * With notifyAnyway, a listener whose edge is currently reached is told true again even
     * without a change; leaving an edge is still reported only on change.
     */
    public void notifyScrollPosition(boolean notifyAnyway) {
        if (scrollToTopListener != null) {
            boolean top = isAtTop();
            if (isScrolledToTop != top || (top && notifyAnyway)) {
                isScrolledToTop = top;
                scrollToTopListener.onStateChanged(isScrolledToTop);
            }
        }

        if (scrollToBottomListener != null) {
            boolean bottom = isAtBottom();
            if (isScrolledToBottom != bottom || (bottom && notifyAnyway)) {
                isScrolledToBottom = bottom;
                scrollToBottomListener.onStateChanged(isScrolledToBottom);
            }
        }
    }

    public boolean isAtTop() {
        // Edges need exact pixel alignment; an empty list is at top but never at bottom, because
        // it has no last child.
        return getFirstVisiblePosition() == 0
                && (getChildAt(0) == null || getChildAt(0).getTop() == 0);
    }

    public boolean isAtBottom() {
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1) != null
                && getChildAt(getChildCount() - 1).getBottom() == getHeight();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Expects an EpgTodayAdapter, since the cast throws otherwise. A group with no children
        // consumes the click and changes nothing.
        EpgTodayAdapter adapter = (EpgTodayAdapter) parent.getExpandableListAdapter();
        if (adapter.getChildrenCount(groupPosition) == 0) {
            return true;
        }

        // Example: with group 2 open, clicking group 5 sets selection 5, collapses 2, expands 5
        // and sends true to the end listener. Clicking 5 again sets -1, collapses 5, expands
        // nothing and sends false.
        int previousGroupPosition = selectedGroupPosition;
        if (selectedGroupPosition == groupPosition) {
            selectedGroupPosition = -1;
        } else {
            selectedGroupPosition = groupPosition;
        }

        // Called without a null check, so a selection listener must be set before any group that
        // has children is clicked.
        selectedGroupListener.onGroupSelected(selectedGroupPosition);

        if (previousGroupPosition != -1) {
            collapseGroup(previousGroupPosition);
        }

        if (previousGroupPosition != groupPosition) {
            expandGroup(groupPosition);
        }

        if (groupClickEndListener != null) {
            groupClickEndListener.onStateChanged(previousGroupPosition != groupPosition);
        }

        // Returning true consumes the click, so ExpandableListView's own expand and collapse
        // toggle does not also run.
        return true;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        // Only the selection index is restored here; which groups are expanded comes back with the
        // wrapped ExpandableListView state.
        selectedGroupPosition = bundle.getInt(selectedGroupKey, -1);
        checkScrolling = bundle.getBoolean(checkScrollingKey, false);
        isScrolledToTop = bundle.getBoolean(isScrolledToTopKey, true);
        isScrolledToBottom = bundle.getBoolean(isScrolledToBottomKey, false);
        super.onRestoreInstanceState(bundle.getParcelable(stateKey));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(stateKey, super.onSaveInstanceState());
        bundle.putInt(selectedGroupKey, selectedGroupPosition);
        bundle.putBoolean(checkScrollingKey, checkScrolling);
        bundle.putBoolean(isScrolledToTopKey, isScrolledToTop);
        bundle.putBoolean(isScrolledToBottomKey, isScrolledToBottom);
        return bundle;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Edge notifications are sent only while a scroll is in progress, and only on change.
        if (checkScrolling) {
            notifyScrollPosition(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            checkScrolling = true;
        } else {
            checkScrolling = false;
        }
    }

    public void setOnGroupClickEndListener(OnGroupClickEndListener listener) {
        this.groupClickEndListener = listener;
    }

    public void setOnScrollToBottomListener(OnTodayScrollToBottomListener listener) {
        this.scrollToBottomListener = listener;
    }

    public void setOnScrollToTopListener(TodayScrollToTopListener listener) {
        this.scrollToTopListener = listener;
    }

    public void setOnSelectedGroupChangedListener(OnSelectedGroupChangedListener listener) {
        this.selectedGroupListener = listener;
    }
}
