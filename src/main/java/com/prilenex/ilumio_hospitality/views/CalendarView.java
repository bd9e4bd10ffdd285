/*
 * Custom view that draws a vertical column of equal-height time slots, each labelled with its
 * start time and closed by a divider line, and lets a tap select a run of slots. Sizes and colours
 * are read in the constructor. init must be called before the first draw or touch, because it sets
 * the slot count and span and creates the text paint and gesture detector. onDraw paints the
 * background hook, every slot, the overlay hook and then the selection on top. Subclasses change
 * behaviour through these hooks, canSelect and handleTouch.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.Styleable;
import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.manager.FontType;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarView extends View {

    /**
     * Shared by all instances; formats labels in 24-hour form, so slot 3 at 30 minutes per slot
     * reads 01:30.
     */
    protected static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    protected int slotCount;
    protected int slotSpan;
    protected Paint textPaint;
    /**
     * Right edge of the label drawn last: its left edge plus the text width plus padding on both
     * sides. It is recomputed for every label and read by subclasses that draw beside the labels.
     */
    protected float labelRight;
    protected Paint dividerPaint;
    protected Paint backgroundPaint;
    protected Paint selectionPaint;
    /**
     * -1 means nothing is selected, and onDraw then skips the selection.
     */
    protected int selectedSlot = -1;
    protected RectF selectionRect = new RectF();
    protected RectF slotRect = new RectF();
    /**
     * Minutes between consecutive labels; slot n is labelled n times this value after midnight.
     */
    protected int minutesPerSlot = 30;
    protected int slotHeight;
    protected float slotPadding;
    protected GestureDetector gestureDetector;
    private CalendarSlotClickListener slotClickListener;
    /**
     * Of all gestures, only a completed single tap acts, and it becomes a slot selection through
     * handleTap.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            handleTap(e.getX(), e.getY());
            return true;
        }
    };

    /**
     * Slots are stacked from y = 0 with no gap, so slot 2 at 40 px starts at 80.
     */
    protected float slotTop(int pos) {
        return slotHeight * pos;
    }

    public CalendarView(Context context) {
        // Without attributes every value comes from its resource default.
        super(context);
        applyAttributes(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * Only y counts. The cast applies to y before the division, so y = 95.7 with 40 px slots gives
     * 95 / 40 = 2.
     */
    protected int slotAt(float x, float y) {
        return (int) y / slotHeight;
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleable.CalendarView, 0, 0);
        try {
            // Styleable indexes are: 0 slot height, 5 padding, 1 divider colour, 2 selection
            // colour, 3 selection stroke width and 4 selection background. Each missing one falls
            // back to the matching resource.
            slotHeight = array.getDimensionPixelSize(0,
                                                     context.getResources()
                                                            .getDimensionPixelSize(R.dimen.calendar_slot_height));
            slotPadding = array.getDimensionPixelSize(5,
                                                      context.getResources()
                                                             .getDimensionPixelSize(R.dimen.calendar_slot_padding));
            dividerPaint = new Paint();
            dividerPaint.setColor(array.getColor(1,
                                                 context.getResources().getColor(R.color.list_divider)));
            selectionPaint = new Paint();
            selectionPaint.setColor(array.getColor(2,
                                                   context.getResources().getColor(R.color.white)));
            selectionPaint.setStyle(Paint.Style.STROKE);
            selectionPaint.setStrokeWidth(array.getDimension(3,
                                                             context.getResources()
                                                                    .getDimension(R.dimen.calendar_slot_selection_width)));
            backgroundPaint = new Paint();
            backgroundPaint.setColor(array.getColor(4,
                                                    context.getResources().getColor(R.color.list_item_background)));
        }
        finally {
            array.recycle();
        }
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        applyTextStyle(textPaint, R.style.TextView_Calendar_SlotTime);
    }

    public void reset() {
        selectedSlot = -1;
        invalidate();
    }

    /**
     * Must precede drawing and touch handling; calling it again replaces the paints, the detector
     * and the touch listener.
     */
    public void init(int slotCount, int slotSpan) {
        this.slotCount = slotCount;
        this.slotSpan = slotSpan;

        initPaints();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return true;
            }
        });
    }

    protected void handleTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    protected float slotBottom(int pos) {
        return slotHeight + slotHeight * pos;
    }

    public void refresh() {
        invalidate();
    }

    protected void drawSelection(Canvas canvas) {
        float top = slotTop(selectedSlot);
        // The selection runs from the top of selectedSlot to the bottom of the last covered slot:
        // slot 3 with a span of 2 and 40 px rows covers 120 to 200.
        float bottom = slotBottom(selectedSlot + slotSpan - 1);
        // Every edge moves inward by half the stroke width, so the whole outline stays inside the
        // rows and the view; a 4 px stroke gives a 2 px inset.
        selectionRect = new RectF(0 + selectionPaint.getStrokeWidth() / 2, top +
                                                                           selectionPaint.getStrokeWidth() / 2,
                                  getWidth() - selectionPaint.getStrokeWidth() / 2,
                                  bottom - selectionPaint.getStrokeWidth() / 2);
        canvas.drawRect(selectionRect, backgroundPaint);
        canvas.drawRect(selectionRect, selectionPaint);
    }

    protected void handleTap(float x, float y) {
        int slot = slotAt(x, y);
        trySelect(slot);
    }

    public void selectSlot(int slotPosition) {
        trySelect(slotPosition);
    }

    protected void drawBackground(Canvas canvas) {
        // draw background on derived graph view
    }

    protected void drawSlotLabel(Canvas canvas, RectF area, int slotPosition) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.add(Calendar.MINUTE, minutesPerSlot * slotPosition);
        String text = TIME_FORMAT.format(time.getTime());
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        labelRight = area.left + slotPadding + bounds.width() + slotPadding;
        float x = area.left + slotPadding;
        // The baseline sits half the text height below the row's middle, which centres the text:
        // 40 px rows and 12 px text put it 26 px below the row top.
        float y = area.top + slotHeight / 2;
        canvas.drawText(text, x, y + bounds.height() / 2, textPaint);
    }

    protected void drawDivider(Canvas canvas, RectF area, int slotPosition) {
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, dividerPaint);
    }

    protected void drawOverlay(Canvas canvas) {
        // draw overlay on derived graph view
    }

    protected void applyTextStyle(Paint paint, int styleResId) {
        final TypedArray a = getContext().obtainStyledAttributes(styleResId,
                                                                 new int[] {
                                                                     android.R.attr.textSize,
                                                                     android.R.attr.textColor,
                                                                     R.attr.customFont
                                                                 });

        // Fallbacks are 20 px text, white and the provider's default font; index 2 holds a
        // FontType ordinal that must be valid for FontType.values().
        paint.setTextSize(a.getDimension(0, 20));

        final int color = a.getColor(1, getContext().getResources().getColor(R.color.white));
        paint.setColor(color);

        final int fontTypeId = a.getInt(2, FontProvider.getInstance().getDefaultFont().ordinal());
        paint.setTypeface(FontProvider.getInstance().getTypeface(getContext(), FontType.values()[fontTypeId]));
        a.recycle();
    }

    protected boolean canSelect(int slotPosition) {
        return true;
    }

    /**
     * The listener hears of every tapped or requested slot, even one that canSelect refuses, while
     * the stored selection changes only when canSelect allows it.
     */
    protected void trySelect(int slotPosition) {
        if (canSelect(slotPosition)) {
            selectedSlot = slotPosition;
            invalidate();
        }
        if (slotClickListener != null) {
            slotClickListener.onSlotClick(slotPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);

        // Labels and dividers are drawn before the overlay, so labelRight already holds the last
        // label's right edge when a subclass draws its overlay.
        for (int slot = 0; slot < slotCount; slot++) {
            slotRect.set(0, slotTop(slot), getWidth(), slotBottom(slot));
            drawSlotLabel(canvas, slotRect, slot);
            drawDivider(canvas, slotRect, slot);
        }

        drawOverlay(canvas);
        if (selectedSlot != -1) {
            drawSelection(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's width is taken as is, while the height is always slotCount × slotHeight,
        // e.g. 24 slots of 40 px give 960 px; before init the height is 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), slotCount * slotHeight);
    }

    public void setOnSlotClickListener(CalendarSlotClickListener listener) {
        this.slotClickListener = listener;
    }

    /**
     * Stores the position without invalidating, so it shows on the next draw, and the click
     * listener is not told.
     */
    public void setSelectedSlotPosition(int position) {
        this.selectedSlot = position;
    }

}
