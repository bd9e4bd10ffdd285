package com.prilenex.ilumio_hospitality.views;

import android.view.View;

/**
 * Receives the horizontal swipes found by SwipeTouchListener. The two floats are the x where the
 * finger went down and its current x, both in list coordinates.
 */
public interface SwipeTouchCallback {
    void onSwipeMoved(int position, View row, float originX, float currentX);

    /**
     * Called with false when a swipe starts and true when it ends, so a surrounding pull-to-refresh
     * does not react meanwhile.
     */
    void setSwipeEnabled(boolean enabled);

    /**
     * Asked on every move until a swipe starts; false leaves the whole touch to the list.
     */
    boolean isSwipeable(int position);

    void onSwipeReleased(int position, View row, float originX, float currentX);
}
