/*
 * A LinearLayout that paints how much of a time range has elapsed behind its children.
 * setTimeRange stores the start and end and requests a redraw. onDraw fills the elapsed share of
 * the width with a progress drawable and a 1dp marker at its right edge. Nothing here redraws as
 * time passes, so the bar moves only when the view is invalidated.
 */
package com.prilenex.ilumio_hospitality.views.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.prilenex.ilumio_hospitality.R;

import java.util.Calendar;
import java.util.Date;

public class EpgProgressLinearLayout extends LinearLayout {

    private Date startTime;
    private Date endTime;
    private Drawable progressDrawable;
    private Paint paint;
    private float markerWidth;

    public EpgProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this flag the layout would skip onDraw and never paint the progress.
        setWillNotDraw(false);
        progressDrawable = context.getResources().getDrawable(R.drawable.epg_progress);
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.epg_progress_end));

        markerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                .getDisplayMetrics());
    }

    public void setTimeRange(Date startTime, Date endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime != null && endTime != null && startTime.getTime() != endTime.getTime()) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long duration = endTime.getTime() - startTime.getTime();
            // elapsed share of the time range in percent
            int progress = (int) ((currentTime - startTime.getTime()) * 100L / duration);
            progressDrawable.setBounds(0, 0, getWidth() * progress / 100, getHeight());
            progressDrawable.draw(canvas);
            canvas.drawRect(getWidth() * progress / 100 - markerWidth, 0, progress * getWidth() / 100,
                    getHeight(), paint);
        }
    }
}
