package com.prilenex.ilumio_hospitality.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * Touch listener for a list view that finds horizontal swipes on its rows. A swipe starts when
 * the finger moves sideways past the touch slop, more than vertically and before any vertical
 * scroll, on a row the callback calls swipeable. From then on the list gets a cancel instead of
 * the touch, pull-to-refresh is switched off, and each move and the release are reported with the
 * row and the start and current x.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    private final SwipeTouchCallback callback;

    private float downX;

    private float downY;

    /**
     * INVALID_POSITION between gestures and when the touch began outside any row.
     */
    private int position = AdapterView.INVALID_POSITION;

    private View row;

    private boolean swiping;

    /**
     * Set once the gesture has turned into a vertical scroll, so it cannot become a swipe later.
     */
    private boolean scrolling;

    public SwipeTouchListener(SwipeTouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Works only on an AbsListView; any other view throws ClassCastException here.
        AbsListView list = (AbsListView) view;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                scrolling = false;
                // pointToPosition gives an adapter position, but getChildAt wants an index among
                // the visible children. For example, position 12 with first visible 10 is child 2.
                position = list.pointToPosition((int) downX, (int) downY);
                row = position != AdapterView.INVALID_POSITION
                        ? list.getChildAt(position - list.getFirstVisiblePosition())
                        : null;
                // The down is never consumed, so the list still tracks it for scrolling and
                // clicks.
                return false;

            case MotionEvent.ACTION_MOVE:
                if (!swiping) {
                    if (scrolling || row == null || !callback.isSwipeable(position)) {
                        return false;
                    }
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // A clear vertical move wins ties and marks the gesture as a scroll for the
                    // rest of it.
                    if (dy > slop && dy >= dx) {
                        scrolling = true;
                        return false;
                    }
                    // Sideways motion must beat both the slop and the vertical distance; until
                    // then nothing is reported.
                    if (dx <= slop || dx <= dy) {
                        return false;
                    }
                    swiping = true;
                    callback.setSwipeEnabled(false);
                    // Keeps parents from intercepting the rest of the gesture.
                    list.requestDisallowInterceptTouchEvent(true);
                    // The list stops scrolling and forgets the pressed row.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    list.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // The origin is the down x, not the x where the slop was passed, so the first
                // report already spans more than the slop.
                callback.onSwipeMoved(position, row, downX, event.getX());
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends a swipe just like a release, with the cancel's x as the final x.
                if (swiping) {
                    swiping = false;
                    callback.onSwipeReleased(position, row, downX, event.getX());
                    callback.setSwipeEnabled(true);
                    position = AdapterView.INVALID_POSITION;
                    row = null;
                    return true;
                }
                position = AdapterView.INVALID_POSITION;
                row = null;
                return false;

            default:
                // Other actions, such as a second pointer, are consumed only while swiping.
                return swiping;
        }
    }
}
