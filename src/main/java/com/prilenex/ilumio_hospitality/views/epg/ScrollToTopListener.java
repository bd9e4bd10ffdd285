/*
 * Callback told whether EpgDayListView now rests at its top edge.
 */
package com.prilenex.ilumio_hospitality.views.epg;

public interface ScrollToTopListener {
    void onStateChanged(boolean isScrolledToTop);
}
