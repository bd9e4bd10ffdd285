/*
 * Draws a centred row of equal dots in half-transparent white, then one solid white dot on top at
 * a fractional position between them. setStepsCount sets how many dots there are and asks for a
 * new layout, because the measured width grows with the count. setScrollPosition only stores the
 * page and fraction, and onDraw clamps them to the row.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per pager page, with a highlighted dot that slides between them as the pager
 * scrolls.
 */
public class ViewPagerIndicator extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dot radius of 4 dp; with the 8 dp spacing, neighbouring dot centres are 16 dp apart.
     */
    private final float radius;

    private final float spacing;

    private int stepsCount;

    private int position;

    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        dotPaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        selectedPaint.setColor(Color.WHITE);
    }

    /**
     * Sets the number of dots; the highlight is kept within them.
     */
    public void setStepsCount(int stepsCount) {
        // A negative count is treated as zero, and onDraw then draws nothing.
        this.stepsCount = Math.max(0, stepsCount);
        // When the row shrinks below the highlighted page, the highlight moves to the last dot and
        // drops its fraction: position 4 with a new count of 3 becomes position 2.
        if (position >= this.stepsCount) {
            position = Math.max(0, this.stepsCount - 1);
            offset = 0;
        }
        // The width from onMeasure depends on the count, so a layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Places the highlight at page position plus the fraction offset (0..1) towards the next page.
     */
    public void setScrollPosition(int position, float offset) {
        // Not clamped here; onDraw keeps the highlight within the first and last dot.
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 1 with 3 dots, this is 3 * 8 + 2 * 8 = 40 px plus the horizontal padding.
        int width = getPaddingLeft() + getPaddingRight()
                + (int) Math.ceil(stepsCount * 2 * radius + Math.max(0, stepsCount - 1) * spacing);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepsCount <= 0) {
            return;
        }
        float step = 2 * radius + spacing;
        float contentWidth = stepsCount * 2 * radius + (stepsCount - 1) * spacing;
        // Centres the row in the padded area; when the view is narrower than the dots, this goes
        // negative and the row spills equally off both sides.
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < stepsCount; i++) {
            canvas.drawCircle(left + radius + i * step, cy, radius, dotPaint);
        }

        // Position 1 with offset 0.5 puts the highlight halfway between dots 1 and 2; an
        // overscroll past either end stays on the end dot.
        float selected = Math.min(Math.max(position + offset, 0), stepsCount - 1);
        canvas.drawCircle(left + radius + selected * step, cy, radius, selectedPaint);
    }
}
