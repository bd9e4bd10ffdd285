package com.prilenex.ilumio_hospitality.manager;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Price text with two decimals; a missing price gives an empty text.
 */
public class CurrencyFormatter {

    public static String format(BigDecimal value) {
        // 5 gives "5.00", using the default locale's decimal separator.
        return value == null ? "" : new DecimalFormat("0.00").format(value);
    }
}
