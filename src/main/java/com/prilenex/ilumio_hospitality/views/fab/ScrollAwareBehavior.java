/*
 * A FloatingActionButton behaviour that hides the button when a nested scroll step consumes a
 * positive vertical distance and shows it again on a negative one. onStartNestedScroll delegates
 * to acceptNestedScroll to decide whether to follow a nested scroll. onNestedScroll passes each
 * scroll step to handleNestedScroll, which looks only at the vertical distance the scrolling view
 * consumed.
 */
package com.prilenex.ilumio_hospitality.views.fab;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ScrollAwareBehavior extends FloatingActionButton.Behavior {

    public ScrollAwareBehavior(Context context) {
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout,
                                   FloatingActionButton child,
                                   View target,
                                   int dxConsumed,
                                   int dyConsumed,
                                   int dxUnconsumed,
                                   int dyUnconsumed) {
        // Example: a step that consumed dy 12 hides a visible button, dy -12 shows a hidden one,
        // and dy 0, such as a purely horizontal step, changes nothing. Unconsumed distance, as
        // when the content is already at its end, plays no part.
        if (dyConsumed > 0) {
            if (child.getVisibility() == View.VISIBLE) {
                child.hide();
            }
        } else if (dyConsumed < 0) {
            if (child.getVisibility() != View.VISIBLE) {
                child.show();
            }
        }
    }

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout,
                                      FloatingActionButton child,
                                      View directTargetChild,
                                      View target,
                                      int axes) {
        // Accepts when axes equals exactly the vertical flag; for any other value the base
        // FloatingActionButton.Behavior decides.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               FloatingActionButton child,
                               View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout,
                child, target,
                dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child,
                                       View directTargetChild,
                                       View target,
                                       int axes) {
        return acceptNestedScroll(coordinatorLayout,
                child,
                directTargetChild, target, axes);
    }
}
