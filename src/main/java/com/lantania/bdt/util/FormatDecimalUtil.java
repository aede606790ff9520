/*
 * Formats a double as text with exactly two decimals and no grouping, rounding halves up, so 0.125
 * gives "0.13".
 */
package com.lantania.bdt.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class FormatDecimalUtil {

    /**
     * 四舍五入保留两位小数，如 1234.5 -> "1234.50"
     */
    public static String formatDoubleData(double value) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
