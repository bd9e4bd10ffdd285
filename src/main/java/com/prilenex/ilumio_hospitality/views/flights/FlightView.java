/*
 * Builds one flight row in code as three side-by-side vertical columns of two texts each, using
 * the app's font provider. setFlight then copies a flight's fields into the six texts. The time
 * and status columns take only the width they need, and the middle column gets the rest. Both
 * constructors build the views, so setFlight can be called on any instance.
 */
package com.prilenex.ilumio_hospitality.views.flights;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.manager.FontType;
import com.prilenex.ilumio_hospitality.model.Flight;
import com.prilenex.ilumio_hospitality.views.TextView;

/**
 * One row of the flight board, built in code: scheduled time and date on the left, the other
 * airport and the airlines with their flight numbers in the middle, status and terminal/gate on
 * the right.
 */
public class FlightView extends LinearLayout {

    /**
     * Created in initViews, which each constructor calls, so these are never null once the view
     * exists.
     */
    private TextView timeView;

    private TextView dateView;

    private TextView directionView;

    private TextView airlinesView;

    private TextView statusView;

    private TextView terminalGateView;

    public FlightView(Context context) {
        super(context);
        initViews();
    }

    public FlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converted with rounding, so the 8 dp padding is the same physical size on every screen
        // density.
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        LinearLayout timeColumn = column(Gravity.START);
        timeView = addText(timeColumn, 18, FontType.EXO2_BOLD);
        dateView = addText(timeColumn, 12, FontType.EXO2_REGULAR);
        addView(timeColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout middleColumn = column(Gravity.START);
        middleColumn.setPadding(dp(12), 0, dp(12), 0);
        directionView = addText(middleColumn, 16, FontType.EXO2_REGULAR);
        airlinesView = addText(middleColumn, 12, FontType.EXO2_LIGHT);
        // Zero width with weight 1 gives this column whatever width the two side columns leave, so
        // long airport or airline text does not push the status column off the row.
        addView(middleColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout statusColumn = column(Gravity.END);
        statusView = addText(statusColumn, 14, FontType.EXO2_BOLD);
        terminalGateView = addText(statusColumn, 12, FontType.EXO2_REGULAR);
        addView(statusColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout column(int gravity) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(gravity);
        return column;
    }

    private TextView addText(LinearLayout parent, int sizeSp, FontType font) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // When the provider returns no typeface, the text keeps the platform default rather than
        // being set to null.
        Typeface typeface = FontProvider.getInstance().getTypeface(getContext(), font);
        if (typeface != null) {
            text.setTypeface(typeface);
        }
        // Each text takes its column's gravity, so the status and terminal texts are right-aligned
        // under each other.
        text.setGravity(parent.getGravity());
        parent.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 8 dp at density 1.33 is
        // 10.64, which gives 11 rather than 10.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fills the row from the flight; missing values leave their text empty. Code-shared flights
     * list every airline, e.g. "LOT (LO123), Lufthansa (LH456)".
     */
    public void setFlight(Flight flight) {
        // The flight itself must not be null; only its individual fields may be, and orEmpty turns
        // those into empty text.
        timeView.setText(orEmpty(flight.getScheduledTime()));
        dateView.setText(orEmpty(flight.getScheduledDate()));
        directionView.setText(orEmpty(flight.getDirection()));
        // Joins the elements' string forms; a null list gives empty text, and so does an empty
        // one.
        airlinesView.setText(flight.getAirlines() != null ? TextUtils.join(", ", flight.getAirlines()) : "");
        statusView.setText(orEmpty(flight.getStatus()));

        String terminal = flight.getTerminal();
        String gate = flight.getGate();
        // Terminal "2" with gate "B7" gives "2 / B7"; a gate alone gives "B7"; neither leaves the
        // text empty.
        StringBuilder terminalGate = new StringBuilder();
        if (!TextUtils.isEmpty(terminal)) {
            terminalGate.append(terminal);
        }
        if (!TextUtils.isEmpty(gate)) {
            if (terminalGate.length() > 0) {
                terminalGate.append(" / ");
            }
            terminalGate.append(gate);
        }
        terminalGateView.setText(terminalGate);
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}
