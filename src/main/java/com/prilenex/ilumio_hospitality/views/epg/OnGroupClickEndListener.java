/*
 * Callback told after a group click whether that click expanded a group.
 */
package com.prilenex.ilumio_hospitality.views.epg;

public interface OnGroupClickEndListener {
    void onStateChanged(boolean groupExpanded);
}
