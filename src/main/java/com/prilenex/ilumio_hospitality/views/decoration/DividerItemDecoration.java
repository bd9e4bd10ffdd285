/*
 * Draws a divider drawable between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves the divider's intrinsic height (vertical) or width (horizontal) before
 * every item except the first. onDrawOver paints one strip per attached child after the first,
 * starting at that child's margin edge and spanning the list's padded extent. A null divider makes
 * both do nothing. With a divider set, any other layout manager makes them throw
 * IllegalStateException.
 */
package com.prilenex.ilumio_hospitality.views.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

public class DividerItemDecoration extends ItemDecoration{

    private Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    private int getOrientation(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }

        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null) {
            return;
        }

        // no divider before the first item
        if (parent.getChildAdapterPosition(view) < 1) {
            // A position below 1 also covers NO_POSITION (-1), which then gets no offset either.
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // Example: a divider 2px tall pushes every item from adapter position 1 on down by
            // 2px.
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        if (divider == null) {
            super.onDrawOver(c, parent);
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            // Index 1 counts attached child views, not adapter positions, so the topmost visible
            // child never gets a strip drawn for it.
            for (int i = 1; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final LayoutParams params = (LayoutParams) child.getLayoutParams();
                final int size = divider.getIntrinsicHeight();
                // Example: a child at top 50 with a 4px top margin and a 2px divider gets a strip
                // from 46 to 48, across the full padded width.
                final int top = child.getTop() - params.topMargin;
                final int bottom = top + size;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            // Mirrors the vertical case: strips span the padded height, start at each child's left
            // edge minus its left margin and are the intrinsic width wide.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 1; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final LayoutParams params = (LayoutParams) child.getLayoutParams();
                final int size = divider.getIntrinsicWidth();
                final int left = child.getLeft() - params.leftMargin;
                final int right = left + size;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
