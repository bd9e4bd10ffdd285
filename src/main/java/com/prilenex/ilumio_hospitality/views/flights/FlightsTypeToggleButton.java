/*
 * Draws a pill-shaped track in the list divider colour and a dark blue knob at one end of it. The
 * selected side starts as LEFT. Each click flips the side through setSelectedOption with
 * notification on. That method also switches the accessibility description between the departures
 * and arrivals strings and redraws. Without size limits from the parent, the view measures 48 x 24
 * dp plus padding.
 */
package com.prilenex.ilumio_hospitality.views.flights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prilenex.ilumio_hospitality.R;

/**
 * Switch-like two-option toggle: a rounded track with a knob on the LEFT (departures) or RIGHT
 * (arrivals) side. A click moves the knob to the other side and tells the listener.
 */
public class FlightsTypeToggleButton extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF track = new RectF();

    /**
     * Kept for sizing the view in onMeasure and for the knob margin in onDraw.
     */
    private final float density;

    private ToggleOption selectedOption = ToggleOption.LEFT;

    private OptionSelectedListener listener;

    public FlightsTypeToggleButton(Context context) {
        this(context, null);
    }

    public FlightsTypeToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(getResources().getColor(R.color.list_divider));
        knobPaint.setColor(getResources().getColor(R.color.dark_blue));
        setClickable(true);
        // Matches the initial LEFT side, before any call to setSelectedOption.
        setContentDescription(getResources().getString(R.string.flights_departures));
        // A click always asks for notification, so the listener hears every side change the user
        // makes.
        setOnClickListener(v -> setSelectedOption(
                selectedOption == ToggleOption.LEFT ? ToggleOption.RIGHT : ToggleOption.LEFT, true));
    }

    /**
     * Moves the knob to the given side; the listener hears of it only when notify is true and the
     * side really changed.
     */
    public void setSelectedOption(ToggleOption option, boolean notify) {
        // Compared before the assignment; setting the current side again only redraws and never
        // notifies.
        boolean changed = option != selectedOption;
        selectedOption = option;
        // The description follows the side, so accessibility services read out the option now
        // shown.
        setContentDescription(getResources().getString(
                option == ToggleOption.LEFT ? R.string.flights_departures : R.string.flights_arrivals));
        invalidate();
        if (notify && changed && listener != null) {
            listener.onOptionSelected(option);
        }
    }

    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default 48 x 24 dp; resolveSize lets an exact or at-most size from the parent take
        // precedence.
        int width = getPaddingLeft() + getPaddingRight() + (int) (48 * density);
        int height = getPaddingTop() + getPaddingBottom() + (int) (24 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        track.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height as corner radius makes both ends fully round.
        float radius = track.height() / 2;
        canvas.drawRoundRect(track, radius, radius, trackPaint);

        // Leaves a 2 dp ring of track around the knob: a 48 px high track at density 2 gives a
        // track radius of 24 and a knob radius of 20.
        float knobRadius = radius - 2 * density;
        // The knob centre is inset by the track radius, so it sits centred in the chosen rounded
        // end.
        float cx = selectedOption == ToggleOption.LEFT ? track.left + radius : track.right - radius;
        canvas.drawCircle(cx, track.centerY(), knobRadius, knobPaint);
    }
}
