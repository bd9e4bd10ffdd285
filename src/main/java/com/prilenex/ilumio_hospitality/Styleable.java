package com.prilenex.ilumio_hospitality;

/**
 * Attribute arrays of the app's custom views, read with raw indices. Each array is the
 * declare-styleable of the same role in res/values/attrs.xml, whose attr names sort in index order.
 */
public final class Styleable {

    /** 0: customFont. */
    public static final int[] TextView = R.styleable.AppTextView;

    /** 0: customFont. */
    public static final int[] Button = R.styleable.AppButton;

    /** 0: customFont. */
    public static final int[] EditText = R.styleable.AppEditText;

    /** 0: customFont. */
    public static final int[] CheckBox = R.styleable.AppCheckBox;

    /** 0: star size, 1: star margin. */
    public static final int[] RatingBar = R.styleable.AppRatingBar;

    /**
     * 0: slot height, 1: divider color, 2: selection stroke color, 3: selection stroke width,
     * 4: selection background color, 5: slot padding.
     */
    public static final int[] CalendarView = R.styleable.AppCalendarView;

    /** 0: event outline color, 1: outline width, 2: event text size, 3: column gap. */
    public static final int[] GuestCalendarView = R.styleable.AppGuestCalendarView;

    /**
     * 0: reservation color, 1: block color, 2: reservation width, 3: reservation margin,
     * 4: count padding, 5: logo bitmap.
     */
    public static final int[] ReservationCalendarView = R.styleable.AppReservationCalendarView;

    /**
     * Private, so the class is only a holder of constants. Since the arrays alias R.styleable,
     * renaming or adding an attr in attrs.xml can shift the raw indices listed above.
     */
    private Styleable() {
    }
}
