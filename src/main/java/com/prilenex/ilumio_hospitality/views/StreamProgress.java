/*
 * Draws a time bar for a start and end time: both times as HH:mm text at the left and right edges,
 * a thin full-width line, and a thicker line whose length shows how much of the interval has
 * passed at draw time. The whole block is centred vertically in the view.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.FontProvider;

import java.util.Calendar;
import java.util.Date;

public class StreamProgress extends View
{

    /**
     * Vertical gap in pixels between the time text and the lines.
     */
    private final float padding = 18;

    private Date startTime;

    private Date endTime;

    private Paint linePaint;

    private Paint progressPaint;

    private Paint textPaint;

    public StreamProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.white));
        linePaint.setStrokeWidth(1);

        progressPaint = new Paint();
        progressPaint.setColor(context.getResources().getColor(R.color.white));
        progressPaint.setStrokeWidth(5);

        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.white));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.stream_hour_textsize));
        textPaint.setTypeface(FontProvider.getInstance().getDefaultTypeface(context));
        textPaint.setAntiAlias(true);
    }

    public void setRange(Date start, Date end)
    {
        this.startTime = start;
        this.endTime = end;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Nothing is drawn until setRange gives a range that is not empty.
        if (startTime == null || endTime == null || startTime.getTime() == endTime.getTime())
        {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        long nowInMillis = calendar.getTimeInMillis();
        long intervalInMillis = endTime.getTime() - startTime.getTime();
        // Elapsed share of the interval as a truncated whole percent, e.g. start 10:00, end 12:00
        // and now 11:00 give 50.
        int percentage = (int) ((nowInMillis - startTime.getTime()) * 100 / intervalInMillis);

        // Total height of text, gap and both strokes; subtracting half of it from the view's
        // middle centres the block.
        float h = textPaint.getTextSize() + padding + linePaint.getStrokeWidth() + progressPaint.getStrokeWidth();
        float offset = getHeight() / 2 - h / 2;

        // Hours and minutes are read from the Date in the local time zone and zero-padded to two
        // digits.
        String startText =  String.format("%02d", startTime.getHours())
                          + ":"
                          + String.format("%02d", startTime.getMinutes());

        String endText = String.format("%02d", endTime.getHours())
                + ":"
                + String.format("%02d", endTime.getMinutes());

        canvas.drawText(startText, 0, offset + textPaint.getTextSize(), textPaint);
        // The end time is right-aligned by subtracting its measured width from the view width.
        canvas.drawText(endText, getWidth() - textPaint.measureText(endText), offset + textPaint.getTextSize(), textPaint);
        canvas.drawLine(0, offset + textPaint.getTextSize() + padding, getWidth(), offset + textPaint.getTextSize() + padding, linePaint);
        // The progress line starts just under the thin line and ends at the same percentage of the
        // view width.
        canvas.drawLine(0,
                offset + textPaint.getTextSize() + padding + linePaint.getStrokeWidth(),
                getWidth() * percentage / 100,
                offset + textPaint.getTextSize() + padding + linePaint.getStrokeWidth(), progressPaint);
    }

}
