package com.rs.yunstone.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number to display text.
 */
public class NumberUtil {

    /**
     * The value rounded half-up to scale decimals, e.g. (2.5, 2) gives "2.50".
     */
    public static String stringValue(double value, int scale) {
        return stringValue(value, scale, false);
    }

    /**
     * As above; with stripZeros the trailing zeros are dropped, e.g. (2.50, 3, true) gives "2.5"
     * and (3.0, 3, true) gives "3".
     */
    public static String stringValue(double value, int scale, boolean stripZeros) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP);
        if (stripZeros) {
            decimal = decimal.stripTrailingZeros();
        }
        return decimal.toPlainString();
    }
}
