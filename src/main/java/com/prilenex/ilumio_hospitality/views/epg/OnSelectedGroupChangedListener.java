/*
 * Callback receiving the newly selected group position, or -1 when none is selected.
 */
package com.prilenex.ilumio_hospitality.views.epg;

public interface OnSelectedGroupChangedListener {
    void onGroupSelected(int groupPosition);
}
