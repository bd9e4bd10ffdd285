/*
 * Calendar subclass that shows one day of guest events as coloured, named boxes over 24 hourly
 * rows and opens an event on touch. setDayEvents stores the events and calls init, so it must come
 * before the first draw. Each draw clears the layout tables and lays out every event afresh:
 * overlapping events split the width beside the labels into equal columns, and each rectangle is
 * kept for hit-testing. A press selects the event under the finger. A release posts an update
 * event for it, and both release and cancel drop the selection.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.Styleable;
import com.prilenex.ilumio_hospitality.core.calendar.GuestCalendarUpdateEvent;
import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarDayEvents;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarEvent;
import com.prilenex.ilumio_hospitality.model.guest_calendar.GuestCalendarEventsBlock;

import java.util.ArrayList;
import java.util.Hashtable;

public class GuestCalendarView extends CalendarView {

    private boolean                            hasSelection;
    private GuestCalendarEvent                  selectedEvent;
    private GuestCalendarDayEvents             dayEvents;
    /**
     * Column index of the event being laid out. It is reset when a new overlap block starts and
     * advanced for each later event already assigned to a block.
     */
    private int                                column;
    private Paint                              fillPaint;
    private Paint                              outlinePaint;
    private Paint                              selectedEventPaint;
    private float                              columnGap;
    private float                              textSize;
    private int                                eventPadding;
    /**
     * Maps each laid-out event to the number of columns its block is split into, not to its own
     * column index.
     */
    private Hashtable<GuestCalendarEvent, Integer>    eventColumns      = new Hashtable<>();
    private ArrayList<GuestCalendarEventsBlock>       blocks            = new ArrayList<>();
    private Hashtable<GuestCalendarEvent, RectF>      eventRects        = new Hashtable<>();

    public GuestCalendarView(Context context) {
        super(context);
        initStyle(null);
    }

    public GuestCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(attrs);
    }

    private float hourToY(org.joda.time.DateTime time) {
        // Hours and minutes map linearly onto the view height: 9:30 in a 960 px view is 40 × 9 +
        // 40 × 30 / 60 = 380.
        return getHourHeight() * time
                .getHourOfDay() + getHourHeight() * time.getMinuteOfHour() / 60.0f;
    }

    private RectF layoutEvent(GuestCalendarEvent event) {
        long start = event.getStartDate().getMillis();
        long end = event.getEndDate().getMillis();

        int columns = 0;
        // An event not yet in a block starts a new one: column restarts at 0, and every other
        // event overlapping the growing start–end range joins it.
        if (!eventColumns.containsKey(event)) {
            column = 0;
            GuestCalendarEventsBlock block = new GuestCalendarEventsBlock();
            block.add(event);

            columns = 1;
            for (GuestCalendarEvent otherEvent : dayEvents.getEvents()) {
                // The range widens as members are found. With A 9:00–10:00 laid out first, B
                // 9:30–11:00 stretches the range to 11:00, so a later C 10:30–11:30 also joins
                // even though it does not touch A.
                if (!event.equals(otherEvent) && overlaps(start, end, otherEvent)) {
                    block.add(otherEvent);
                    columns++;

                    if (otherEvent.getStartDate().getMillis() < start) {
                        start = otherEvent.getStartDate().getMillis();
                    }

                    if (otherEvent.getEndDate().getMillis() > end) {
                        end = otherEvent.getEndDate().getMillis();
                    }
                }
            }

            for (GuestCalendarEvent fellow : block.getEvents()) {
                setColumn(fellow, columns);
            }

            blocks.add(block);
        } else {
            // An event already placed in an earlier block reuses its count and takes the next
            // column: after A opens the block in column 0, B lands in column 1.
            columns = getColumn(event);
            column++;
        }

        // A width of 600, labelRight 80, gap 10 and two columns give (600 − 80 − 30) / 2 = 245, so
        // column 0 spans 90–335 and column 1 spans 345–590.
        float width = (getWidth() - labelRight - columnGap * (columns + 1)) / columns;
        float left = labelRight + column * width + (column + 1) * columnGap;
        float right = left + width;

        float top = hourToY(event.getStartDate());
        // An end exactly at midnight is drawn to the bottom of the view instead of mapping to y =
        // 0.
        float bottom = event.getEndDate().getHourOfDay() == 0 && event.getEndDate().getMinuteOfHour() == 0 ? getHeight() : hourToY(event.getEndDate());

        return new RectF(left, top, right, bottom);
    }

    private void drawSelectionOutline(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, selectedEventPaint);
    }

    private void drawEvent(Canvas canvas, GuestCalendarEvent event, int index) {
        RectF rect = layoutEvent(event);

        drawEventFill(canvas, event, rect);
        drawEventText(canvas, event, rect);
        // Comparison is by identity; the outline comes after fill and text so it sits on top.
        if (hasSelection && event == selectedEvent) {
            drawSelectionOutline(canvas, rect);
        }

        eventRects.put(event, rect);
    }

    private void drawEventFill(Canvas canvas, GuestCalendarEvent event, RectF rect) {
        fillPaint.setColor(getResources().getColor(event.getColorId()));
        canvas.drawRect(rect, fillPaint);
    }

    private void initStyle(AttributeSet attrs) {
        final TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs,
                                                                                Styleable.GuestCalendarView,
                                                                                0,
                                                                                0);
        try {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);

            outlinePaint = new Paint();
            outlinePaint.setStyle(Paint.Style.STROKE);
            // Styleable indexes 0–3 are outline colour, outline width, text size and column gap,
            // with fallbacks of white, 1, 20 and 10 px.
            outlinePaint.setColor(array.getColor(0, Color.WHITE));
            outlinePaint.setStrokeWidth(array.getDimension(1, 1.0f));

            selectedEventPaint = new Paint();
            selectedEventPaint.setStyle(Paint.Style.STROKE);
            selectedEventPaint.setColor(getResources().getColor(R.color.list_item_background));

            textSize = array.getDimension(2, 20.0f);
            columnGap = array.getDimension(3, 10.0f);
        }
        finally {
            array.recycle();
        }
    }

    private void setColumn(GuestCalendarEvent event, int column) {
        eventColumns.put(event, column);
    }

    private boolean overlaps(long start, long end, GuestCalendarEvent event) {
        // Endpoints are inclusive, so 9:00–10:00 and 10:00–11:00 count as overlapping; the third
        // test covers an event lying wholly inside the range.
        return (event.getStartDate().getMillis() <= start && event.getEndDate().getMillis() >= start) ||
               (event.getStartDate().getMillis() <= end && event.getEndDate().getMillis() >= end) ||
               (event.getStartDate().getMillis() >= start && event.getEndDate().getMillis() <= end);
    }

    private int getColumn(GuestCalendarEvent event) {
        return eventColumns.containsKey(event) ? eventColumns.get(event) : 0;
    }

    private void drawEventText(Canvas canvas, GuestCalendarEvent event, RectF rect) {
        if (!TextUtils.isEmpty(event.getName())) {
            // A throwaway view is laid out to the event's size on each draw and rendered straight
            // onto the canvas, giving ellipsizing and a line limit without adding a child view.
            final TextView textView = new TextView(getContext());
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(FontProvider.getInstance().getDefaultTypeface(getContext()));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(eventPadding, eventPadding, eventPadding, eventPadding);
            textView.layout(0, 0, (int) rect.width(), (int) rect.height());
            textView.setText(event.getName());

            final Rect bounds = new Rect();
            textView.getPaint()
                    .getTextBounds(event.getName(), 0, event.getName().length(), bounds);
            int maxLines;

            if (bounds.height() != 0) {
                // Allowed lines are the inner height divided by twice the text height, at least 1:
                // a 100 px box with 10 px padding and 20 px text gives 80 / 40 = 2.
                maxLines = (int) (rect.height() - (eventPadding * 2)) / (bounds.height() * 2);

                if (maxLines == 0) {
                    maxLines = 1;
                }
            } else {
                maxLines = 1;
            }

            if (maxLines <= 0) {
                maxLines = 1;
            }
            textView.setMaxLines(maxLines);

            // The view draws from its own origin, so the canvas is moved to the box corner and
            // then back, leaving later drawing unaffected.
            canvas.translate(rect.left, rect.top);
            textView.draw(canvas);
            canvas.translate(-rect.left, -rect.top);
        }
    }

    private GuestCalendarEvent eventAt(float x, float y) {
        // Hashtable order is arbitrary, so where rectangles overlap, any matching event may be
        // returned; null means no event was hit.
        for (GuestCalendarEvent event : eventRects.keySet()) {
            RectF rect = eventRects.get(event);
            if (rect.contains(x, y)) {
                return event;
            }
        }

        return null;
    }

    private void resetLayout() {
        eventColumns.clear();
        blocks.clear();
        eventRects.clear();
        column = 0;
    }

    private void select(GuestCalendarEvent event) {
        hasSelection = true;
        selectedEvent = event;
        refresh();
    }

    private void deselect() {
        hasSelection = false;
        selectedEvent = null;
        refresh();
    }

    private void drawEvents(Canvas canvas) {
        resetLayout();

        for (int i = 0; i < dayEvents.getEvents().size(); i++) {
            final GuestCalendarEvent event = dayEvents.getEvents().get(i);
            drawEvent(canvas, event, i);
        }
    }

    private void openSelectedEvent() {
        if (selectedEvent != null) {
            new GuestCalendarUpdateEvent(selectedEvent).post();
        }
    }

    @Override
    protected void handleTouch(MotionEvent event) {
        // Every event comes here instead of to the gesture detector, so the base
        // tap-to-select-slot path is not used; move events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            select(eventAt(event.getX(), event.getY()));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            deselect();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The update is posted before deselecting, because deselect clears selectedEvent.
            openSelectedEvent();
            deselect();
        }
    }

    private float getHourHeight() {
        // A height of 1000 gives 41.67, so the 24 hours fill the whole height.
        return getHeight() / 24.0f;
    }

    public void setDayEvents(GuestCalendarDayEvents dayEvents) {
        this.dayEvents = dayEvents;
        // 5 dp converted to pixels, e.g. 10 px at a density of 2.
        eventPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        minutesPerSlot = 60;

        // 24 slots with a span of 0 make the base view measure 24 × slotHeight and label each row
        // with a full hour.
        init(24, 0);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        drawEvents(canvas);
    }
}
