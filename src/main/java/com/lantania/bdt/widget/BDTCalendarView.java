/*
 * Wraps a BDTCalendar in a LinearLayout and forwards the year, month, today, sign-data and
 * end-time calls to it, and keeps a date-select listener.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lantania.bdt.R;

import java.util.Map;

/**
 * 自定义日历控件
 */
public class BDTCalendarView extends LinearLayout {

    private String []weekLabels ={"S","M","T","W","T","F","S"};

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the context passed in.
     */
    private BDTCalendar calendar = new BDTCalendar(getContext());

    private OnDateSelectListener dateSelectListener;

    public BDTCalendarView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    /**
     * Reads the BDTCalendarView styleable, then recycles the TypedArray after reading from it.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.BDTCalendarView, defStyle, 0);

        a.getColor(0, Color.parseColor("#F4F5F6"));

        a.recycle();


    }

    public int getMonth() {
        return calendar.getMonth();
    }

    public String getToday(){
        return calendar.getToday();
    }

    public int getYear(){
        return calendar.getYear();
    }

    public void setDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setOutEndTime(String outEndTime){
        calendar.setOutEndTime(outEndTime);
    }

    public void setSignData(Map<String, Integer> signData) {
        calendar.setSignData(signData);
    }

    public interface OnDateSelectListener{
    }
}
