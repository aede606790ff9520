/*
 * Supplies the rows of a number wheel, where row index i shows minValue + i, optionally formatted,
 * followed by extraText and label. Row views are TextViews, reusing the view the wheel hands back
 * when it is a TextView. Registered observers are told of a change only from setExtraText, because
 * the range, format and label are fixed at construction.
 */
package com.lantania.bdt.widget.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 数字滚轮适配器：显示 minValue 到 maxValue 的整数，可带格式和单位，
 * 如 (1, 12, "%02d", "月") 显示 "01 月"…"12 月"
 */
public class NumericWheelAdapterNew implements WheelPagerAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String label;
    /**
     * 数字与单位之间的文字
     */
    private String extraText = "";
    private final List<DataSetObserver> observers = new LinkedList<>();

    public NumericWheelAdapterNew(Context context, int minValue, int maxValue, String label) {
        this(context, minValue, maxValue, null, label);
    }

    public NumericWheelAdapterNew(Context context, int minValue, int maxValue, String format, String label) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.label = label;
    }

    /**
     * Notifies every registered observer so an attached wheel rebuilds its rows with the new text.
     * Null is allowed and then adds nothing.
     */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    private String getItemText(int index) {
        // Row index is an offset from minValue. With (1, 12, "%02d", "月") and extra text " ",
        // index 0 gives value 1 and the text "01 月".
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return text + (extraText == null ? "" : extraText) + (label == null ? "" : label);
    }

    @Override
    public int getCount() {
        // Both ends are inclusive, so 1 to 12 gives 12 rows.
        return maxValue - minValue + 1;
    }

    private TextView obtainTextView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    public View getItemView(int index, View view, ViewGroup parent) {
        TextView textView = obtainTextView(view);
        // Indices outside 0..getCount()-1 show blank text instead of a number.
        textView.setText(index >= 0 && index < getCount() ? getItemText(index) : "");
        return textView;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        TextView textView = obtainTextView(convertView);
        textView.setText("");
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
