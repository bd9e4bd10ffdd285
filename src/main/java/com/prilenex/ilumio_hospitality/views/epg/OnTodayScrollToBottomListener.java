/*
 * Callback told whether EpgTodayExpandableListView now rests at its bottom edge.
 */
package com.prilenex.ilumio_hospitality.views.epg;

public interface OnTodayScrollToBottomListener {
    void onStateChanged(boolean isScrolledToBottom);
}
