/*
 * Draws one day's reservation calendar on top of CalendarView, with a time and free-seat label per
 * slot, shading for slots blocked by other reservations, stacked reservation bars and a book label
 * inside the selection. setDayData must run before any drawing or tap, because it loads the day's
 * slots and reservations from ReservationSlots and creates the text paints and layout tables.
 * Drawing fills cellRects and columns lazily through getReservationRect and placeReservation. Taps
 * then read cellRects back to find which reservation bar was hit. refresh and setDayData clear
 * both tables so the bars are laid out again from scratch.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.Styleable;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;
import com.prilenex.ilumio_hospitality.model.ServiceSlot;
import com.prilenex.ilumio_hospitality.reservation.ReservationSlots;
import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.manager.FontType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;

public class ReservationCalendarView extends CalendarView
{

    /**
     * Supplies slots, reservations and availability for each day; refresh reads from it again.
     */
    private ReservationSlots source;

    /**
     * Reservations keyed by the slot index where they start; the TreeMap makes drawReservations
     * visit them in ascending slot order.
     */
    private TreeMap<Integer, ArrayList<UserReservationModel>> reservationsByIndex;

    private int reservationWidth;

    private int reservationMargin;

    private int timeWidth;

    /**
     * One list of taken slot ranges per reservation column, grown by placeReservation while bars
     * are drawn.
     */
    private ArrayList<ArrayList<Range>> columns;

    /**
     * Caches each reservation bar's rectangle by start index, so each bar is placed in a column
     * only once per layout and taps can hit-test the bars that were drawn.
     */
    private Hashtable<Integer, RectF> cellRects;

    private Paint reservationPaint;

    private Paint blockPaint;

    private Paint seatsPaint;

    private Paint freeSlotsPaint;

    private Paint noFreeSlotsPaint;

    private Paint bookPaint;

    private Paint countPaint;

    private Bitmap logo;

    /**
     * Area of the book label, set in drawSelection and read by tap handling, so it holds the
     * position from the last draw.
     */
    private RectF bookButtonRect = new RectF();

    private int countPadding;

    private ArrayList<ServiceSlot> slots;

    private int day;

    private CalendarBookClickListener bookClickListener;

    private CalendarPreviewClickListener previewClickListener;

    public ReservationCalendarView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    /**
     * Builds the square that holds the logo and count: the bar is inset by countPadding on both
     * sides and the square is centred vertically on the bar, e.g. a bar 40 wide with padding 5
     * gives a 30 by 30 square.
     */
    private RectF toSquare(RectF rect)
    {
        float left = rect.left + countPadding;
        float right = rect.right - countPadding;
        float w = right - left;
        float h = w;

        return new RectF(
                left,
                rect.centerY() - h / 2,
                right,
                rect.centerY() + h / 2);
    }

    /**
     * Reads styled attributes 0 to 5 (reservation colour, block colour, bar width, bar margin,
     * count padding, logo) and falls back to app resources for any attribute not set; the finally
     * block recycles the TypedArray even if a lookup throws.
     */
    private void initAttributes(Context context, AttributeSet attributeSet)
    {
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attributeSet, Styleable.ReservationCalendarView, 0, 0);

        try
        {
            reservationPaint = new Paint();
            reservationPaint.setColor(
                    a.getColor(
                            0, context.getResources().getColor(R.color.reservation_calendar_reservation)));

            blockPaint = new Paint();
            blockPaint.setColor(
                    a.getColor(
                            1, context.getResources().getColor(R.color.reservation_calendar_block)));

            reservationMargin = a.getDimensionPixelSize(
                    3, context
                            .getResources()
                            .getDimensionPixelSize(R.dimen.reservation_calendar_reservation_margin));

            reservationWidth = a.getDimensionPixelSize(
                    2, context
                            .getResources()
                            .getDimensionPixelSize(R.dimen.reservation_calendar_reservation_width));

            logo = BitmapFactory.decodeResource(getResources(), a.getResourceId(5, R.drawable.logo));

            countPadding = a.getDimensionPixelSize(
                    4, context
                            .getResources()
                            .getDimensionPixelSize(R.dimen.reservation_calendar_reservationcount_padding));
        }
        finally
        {
            a.recycle();
        }
    }

    private void drawReservation(Canvas canvas, int index)
    {
        RectF rect = getReservationRect(index);
        canvas.drawRect(rect, reservationPaint);

        RectF logoRect = toSquare(rect);
        canvas.drawBitmap(logo, null, logoRect, null);

        drawReservationCount(canvas, index, logoRect);
    }

    /**
     * countPaint centres the text horizontally, and adding half the text height to the centre line
     * gives a baseline that centres the digits vertically in the logo square.
     */
    private void drawReservationCount(Canvas canvas, int index, RectF logoRect)
    {
        Rect rect = new Rect();
        String count = String.valueOf(reservationsByIndex.get(index).size());
        countPaint.getTextBounds(count, 0, count.length(), rect);

        float xPos = logoRect.centerX();
        float yPos = logoRect.centerY() + rect.height() / 2;

        canvas.drawText(count, xPos, yPos, countPaint);
    }

    private void drawBlockedSlot(Canvas canvas, RectF area, ServiceSlot slot, int row)
    {
        canvas.drawRect(area, blockPaint);
    }

    /**
     * Only runs when nothing is selected or the tap falls outside the selection. It scans start
     * indices from index minus slotSpan up to index, because a bar that starts up to slotSpan
     * slots earlier can still cover the tapped slot. It then sends the server ids of every
     * reservation in the first bar whose cached rectangle contains the point.
     */
    private boolean onReservationTapped(int index, float x, float y)
    {
        if (selectedSlot == -1 || !selectionRect.contains(x, y))
        {
            for (int i = index - slotSpan; i <= index; ++i)
            {
                if (!cellRects.containsKey(i) || !cellRects.get(i).contains(x, y))
                {
                    continue;
                }

                ArrayList<Long> reservationIds = new ArrayList<>();

                for (UserReservationModel u : reservationsByIndex.get(i))
                {
                    reservationIds.add(u.getServerId());
                }

                previewClickListener.onReservationPreviewClick(reservationIds);
                return true;
            }
        }

        return false;
    }

    // Puts the reservation into the first column whose ranges don't overlap it and returns that column's left edge
    private float placeReservation(int start, int end)
    {
        // Each column found occupied moves the candidate up by one, so if every column is occupied
        // the value ends at columns.size() and a new column is created below.
        int column = 0;

        for (int i = 0; i < columns.size(); ++i)
        {
            boolean occupied = false;
            ArrayList<Range> ranges = columns.get(i);

            for (Range r : ranges)
            {
                // A column counts as taken when either end of the new reservation lies inside one
                // of its stored ranges.
                if ((start >= r.start && start <= r.end) || (end >= r.start && end <= r.end))
                {
                    occupied = true;
                    break;
                }
            }

            if (!occupied)
            {
                column = i;
                break;
            }

            ++column;
        }

        if (columns.size() > column)
        {
            ArrayList<Range> columnRanges = columns.get(column);
            // Ranges are stored one slot wider on each side, so touching reservations also go to
            // different columns, e.g. slots 2 to 3 are stored as 1 to 4, and a later bar for slots
            // 4 to 5 hits it.
            columnRanges.add(new Range(start - 1, end + 1));
            columns.set(column, columnRanges);
        }
        else
        {
            ArrayList<Range> ranges = new ArrayList<>();
            ranges.add(new Range(start - 1, end + 1));
            columns.add(ranges);
        }

        // e.g. timeWidth 60, reservationWidth 20, margin 4, column 1: 60 + 20 + 8 = 88, so each
        // column is offset by its width plus a margin.
        return timeWidth + reservationWidth * column + (column + 1) * reservationMargin;
    }

    /**
     * The time sits at slotPadding from the left edge, and its baseline is placed half a text
     * height below the slot's middle so the text looks centred vertically.
     */
    private void drawSlotTime(Canvas canvas, RectF area, ServiceSlot slot, int row)
    {
        String time = TIME_FORMAT.format(slot.getTime());
        Rect bounds = new Rect();
        textPaint.getTextBounds(time, 0, time.length(), bounds);

        float xPos = area.left + slotPadding;
        float yPos = area.top + (slotHeight) / 2;

        canvas.drawText(time, xPos, yPos + bounds.height() / 2, textPaint);
    }

    private void onBookClicked()
    {
        if (bookClickListener != null)
        {
            bookClickListener.onBookClick(day, selectedSlot);
        }
    }

    private void initSeatsPaint()
    {
        seatsPaint = new Paint();
        seatsPaint.setTextAlign(Paint.Align.RIGHT);
        seatsPaint.setAntiAlias(true);
        applyTextStyle(seatsPaint, R.style.TextView_ReservationCalendar_SlotReservationsCount);
    }

    private void initFreeSlotsPaint()
    {
        freeSlotsPaint = new Paint();
        freeSlotsPaint.setTextAlign(Paint.Align.RIGHT);
        freeSlotsPaint.setAntiAlias(true);
        applyTextStyle(freeSlotsPaint, R.style.TextView_ReservationCalendar_SlotReservations);
    }

    private void initNoFreeSlotsPaint()
    {
        noFreeSlotsPaint = new Paint();
        noFreeSlotsPaint.setTextAlign(Paint.Align.RIGHT);
        noFreeSlotsPaint.setAntiAlias(true);
        applyTextStyle(noFreeSlotsPaint, R.style.TextView_ReservationCalendar_SlotReservations_NoFreeSlots);
    }

    /**
     * With no seats left, a single zero-seat string is drawn. Otherwise the plural label is drawn
     * right-aligned at the slot's right padding. The seat number is then drawn in bold, also
     * right-aligned, ending the label's width plus 10 pixels further left so it reads before the
     * label.
     */
    private void drawSeatsInfo(Canvas canvas, RectF area, ServiceSlot slot, int row)
    {
        int availableSeats = slot.getAvailableSeats();

        if (availableSeats == 0)
        {
            String freeslotsText = getContext().getString(R.string.reservation_calendar_free_slots_zero);
            Rect bounds = new Rect();

            noFreeSlotsPaint.setTypeface(FontProvider.getInstance().getTypeface(getContext(), FontType.EXO2_REGULAR));
            noFreeSlotsPaint.getTextBounds(freeslotsText, 0, freeslotsText.length(), bounds);

            float xPos = area.right - slotPadding;
            float yPos = area.top + (slotHeight) / 2;

            canvas.drawText(freeslotsText, xPos, yPos + bounds.height() / 2, noFreeSlotsPaint);
        }
        else
        {
            // The quantity only picks the plural form; the number itself is drawn separately
            // below.
            String freeslotsText = getContext()
                    .getResources()
                    .getQuantityString(R.plurals.reservation_calendar_free_slots, availableSeats);

            Rect bounds = new Rect();

            freeSlotsPaint.setTypeface(FontProvider.getInstance().getTypeface(getContext(), FontType.EXO2_REGULAR));
            freeSlotsPaint.getTextBounds(freeslotsText, 0, freeslotsText.length(), bounds);

            float xPos = area.right - slotPadding;
            float yPos = area.top + (slotHeight) / 2;
            canvas.drawText(freeslotsText, xPos, yPos + bounds.height() / 2, freeSlotsPaint);

            String seatsText = String.valueOf(availableSeats);
            Rect rect = new Rect();

            seatsPaint.setTypeface(FontProvider.getInstance().getTypeface(getContext(), FontType.EXO2_BOLD));
            seatsPaint.getTextBounds(seatsText, 0, seatsText.length(), rect);

            xPos = area.right - slotPadding - bounds.width() - 10;
            yPos = area.top + (slotHeight) / 2;

            canvas.drawText(seatsText, xPos, yPos + rect.height() / 2, seatsPaint);
        }
    }

    private boolean isInBookRect(float x, float y)
    {
        return bookButtonRect.contains(x, y);
    }

    private void initCountPaint()
    {
        countPaint = new Paint();
        countPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setAntiAlias(true);
        applyTextStyle(countPaint, R.style.TextView_ReservationCalendar_ReservationCount);
    }

    private void drawReservations(Canvas canvas)
    {
        for (Integer key : reservationsByIndex.keySet())
        {
            drawReservation(canvas, key);
        }
    }

    private boolean isOnBookButton(float x, float y)
    {
        return selectedSlot != -1 && bookButtonRect.contains(x, y);
    }

    private void initBookPaint()
    {
        bookPaint = new Paint();
        bookPaint.setTextAlign(Paint.Align.CENTER);
        bookPaint.setAntiAlias(true);
        applyTextStyle(bookPaint, R.style.TextView_ReservationCalendar_SelectionBook);
    }

    /**
     * Width of the time column: a "00:00" label measured in textPaint plus slotPadding, used as
     * the left offset of all reservation columns so the bars start right of the times.
     */
    private void initTimeWidth()
    {
        Rect rect = new Rect();
        textPaint.getTextBounds("00:00", 0, "00:00".length(), rect);
        timeWidth = (int) (slotPadding + rect.width());
    }

    /**
     * super.init runs first with the day's slot count and span; the paints are created here and
     * not in the constructor, so drawing before this call has no paints to use.
     */
    public void setDayData(int day, ReservationSlots reservationSlots)
    {
        super.init(reservationSlots.getSlots(day).size(), reservationSlots.getSlotSpan());
        this.source = reservationSlots;
        this.day = day;
        slots = source.getSlots(this.day);

        reservationsByIndex = source.getReservationsByDay(this.day);
        columns = new ArrayList<>();
        cellRects = new Hashtable<>();

        initSeatsPaint();
        initFreeSlotsPaint();
        initNoFreeSlotsPaint();
        initCountPaint();
        initBookPaint();
        initTimeWidth();
    }

    /**
     * Centres the book label in the view's width and in the middle of the selection. The tappable
     * area is the label's width by one slotHeight, e.g. y 100, slotSpan 2, slotHeight 40 gives a
     * middle of 140 and an area from 120 to 160.
     */
    @Override
    protected void drawSelection(Canvas canvas)
    {
        super.drawSelection(canvas);
        float y = slotTop(selectedSlot);

        String book = getContext().getString(R.string.reservation_calendar_book);
        Rect rect = new Rect();
        bookPaint.getTextBounds(book, 0, book.length(), rect);

        bookButtonRect.set(
                getWidth() / 2 - rect.width() / 2,
                y + slotSpan * slotHeight / 2 - slotHeight / 2,
                getWidth() / 2 + rect.width() / 2,
                y + slotSpan * slotHeight / 2 + slotHeight / 2);

        canvas.drawText(
                book,
                getWidth() / 2,
                y + slotSpan * slotHeight / 2 + rect.height() / 2,
                bookPaint);
    }

    @Override
    protected void drawSlotLabel(Canvas canvas, RectF area, int slot)
    {
        // Blocked slots are filled first so the time and seat text are drawn on top of the
        // shading.
        ServiceSlot s = slots.get(slot);

        if (s.getAvailability() == ServiceSlot.Availability.OTHER_RESERVED)
        {
            drawBlockedSlot(canvas, area, s, slot);
        }

        drawSlotTime(canvas, area, s, slot);
        drawSeatsInfo(canvas, area, s, slot);
    }

    /**
     * Reloads the day's data and clears the bar layout. When the slot count changed, requestLayout
     * measures the view again; otherwise the base class refresh is used.
     */
    @Override
    public void refresh()
    {
        int oldSlots = slotCount;
        slots = source.getSlots(day);
        slotCount = slots.size();
        reservationsByIndex = source.getReservationsByDay(day);
        columns = new ArrayList<>();
        cellRects = new Hashtable<>();

        if (oldSlots != slotCount)
        {
            requestLayout();
        }
        else
        {
            super.refresh();
        }
    }

    /**
     * With a selection, a tap on the book label triggers the book callback. Any other tap is first
     * checked against the reservation bars, and if no bar is hit, the tapped slot is offered to
     * trySelect.
     */
    @Override
    protected void handleTap(float x, float y)
    {
        int index = slotAt(x, y);

        if (isOnBookButton(x, y))
        {
            if (isInBookRect(x, y))
            {
                onBookClicked();
            }
            else
            {
                trySelect(index);
            }
        }
        else if (!onReservationTapped(index, x, y))
        {
            trySelect(index);
        }
    }

    /**
     * The first call for a start index places the bar in a column and caches it; later calls reuse
     * the cached rectangle, so redrawing never adds the same range to columns twice.
     */
    private RectF getReservationRect(int i)
    {
        RectF rect;

        if (cellRects.containsKey(i))
        {
            rect = cellRects.get(i);
        }
        else
        {
            float left = placeReservation(i, i + slotSpan - 1);
            // The bar runs from the top of its first slot to the bottom of its last slot, i +
            // slotSpan - 1.
            rect = new RectF(left, slotTop(i), left + reservationWidth, slotBottom(i + slotSpan - 1));
            cellRects.put(i, rect);
        }

        return rect;
    }

    @Override
    protected void drawOverlay(Canvas canvas)
    {
        drawReservations(canvas);
    }

    /**
     * Selection is allowed only where the data source reports the range starting at this slot as
     * available for the current day.
     */
    @Override
    protected boolean canSelect(int index)
    {
        return source.isRangeAvailable(day, index);
    }

    public void setOnBookClickListener(CalendarBookClickListener listener)
    {
        bookClickListener = listener;
    }

    public void setOnReservationPreviewClickListener(CalendarPreviewClickListener listener)
    {
        this.previewClickListener = listener;
    }

    /**
     * Slot interval, both ends included, already taken in one reservation column.
     */
    private static class Range
    {

        final int start;

        final int end;

        Range(int start, int end)
        {
            this.start = start;
            this.end = end;
        }

    }

}
