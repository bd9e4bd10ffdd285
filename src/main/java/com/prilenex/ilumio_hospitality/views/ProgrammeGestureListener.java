package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Gesture listener that turns touches into GestureCallback calls: a finger down is onTouchDown, a
 * single tap onTouchUp, a double tap onChannelChange and a long press onReset. A fling counts only
 * when it travels far and fast enough along one axis: to the left it is onNext, to the right
 * onPrevious; a vertical one is onSwipe followed by onExit (upwards) or onDismiss (downwards).
 * onDown returns false, so a view that also scrolls still receives the touch stream.
 */
public class ProgrammeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Shortest distance, in dp, a fling must cover along its axis.
     */
    private static final int MIN_DISTANCE_DP = 80;

    private final GestureCallback callback;

    private final float minDistance;

    private final int minVelocity;

    public ProgrammeGestureListener(Context context, GestureCallback callback) {
        this.callback = callback;
        // Converts dp to pixels: with density 2.0 a fling must cover 160 px.
        this.minDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        // A plain scroll that ends while moving also reports a (slow) fling, so a higher speed
        // than the platform minimum is asked for.
        this.minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 3;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        callback.onTouchDown();
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onTouchUp();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onChannelChange();
        // True marks the double tap as consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onReset();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The first event can be missing when the detector did not see the finger go down.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();

        // When |dx| equals |dy| the fling is treated as vertical.
        if (Math.abs(dx) > Math.abs(dy)) {
            // Distance and speed must both reach their minimum, so a long slow drag is ignored. A
            // value exactly at the minimum passes.
            if (Math.abs(dx) < minDistance || Math.abs(velocityX) < minVelocity) {
                return false;
            }
            // A finger moving left gives a negative dx and means next.
            if (dx < 0) {
                callback.onNext();
            } else {
                callback.onPrevious();
            }
        } else {
            if (Math.abs(dy) < minDistance || Math.abs(velocityY) < minVelocity) {
                return false;
            }
            callback.onSwipe();
            // Screen y grows downwards, so a negative dy is an upward fling and calls onExit.
            if (dy < 0) {
                callback.onExit();
            } else {
                callback.onDismiss();
            }
        }
        // True only when a callback has fired.
        return true;
    }
}
