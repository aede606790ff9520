/*
 * Holds one day's year, month (1-12) and day, plus an optional mark colour and mark text.
 * CalendarView uses these objects for both the selected day and the marked days, and matches them
 * with isSameDay.
 */
package com.lantania.bdt.widget.calendar;

import java.io.Serializable;

/**
 * 日历中的一天：年、月(1-12)、日，以及标记颜色和标记文字
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    /**
     * 单独的标记颜色，0表示使用CalendarView统一设置的标记颜色
     */
    private int schemeColor;
    /**
     * Mark text. CalendarView stores it and hands it back to listeners but does not draw it.
     */
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * 同一天（年月日相同）
     */
    boolean isSameDay(int y, int m, int d) {
        // Compares only year, month and day, ignoring the mark colour and text.
        return year == y && month == m && day == d;
    }
}
