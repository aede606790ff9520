/*
 * Called by the wheel with the previous and new current index.
 */
package com.lantania.bdt.widget.datepicker;

/**
 * 滚轮当前条目改变时回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelViewNew wheel, int oldValue, int newValue);
}
