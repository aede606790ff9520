/*
 * Formats a Date with the given pattern and parses the result as an int.
 */
package com.lantania.bdt.widget.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日历工具
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * 按格式取日期中的数值，例如 getDate("MM", date) 得到月份 1-12
     */
    public static int getDate(String formatStr, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
        // Throws NumberFormatException when the pattern produces non-digit characters, such as a
        // separator.
        return Integer.parseInt(format.format(date));
    }
}
