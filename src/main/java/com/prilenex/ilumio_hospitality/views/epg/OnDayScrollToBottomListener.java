/*
 * Callback told whether EpgDayListView now rests at its bottom edge.
 */
package com.prilenex.ilumio_hospitality.views.epg;

public interface OnDayScrollToBottomListener {
    void onStateChanged(boolean isScrolledToBottom);
}
