/*
 * Builds a dialog in code with a cancel button, an optional title and a confirm button above three
 * wheels for year, month and day. The year wheel covers minYear to maxYear. The day wheel is
 * rebuilt for the chosen year and month whenever either of those wheels changes. On confirm, the
 * wheel positions become strings, are optionally checked by a DateValidator, and go to
 * OnDateSetListener along with the constructor's hour and minute after the dialog is dismissed.
 * setMinYear and setMaxYear take effect only if called before onCreate runs.
 */
package com.lantania.bdt.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 年月日选择对话框：三个滚轮（年、月、日），确定时回调所选日期，月份为1-12
 */
public class DatePickerDialog extends Dialog {

    private final OnDateSetListener listener;
    /**
     * year is not final because onCreate clamps it into the year range.
     */
    private int year;
    private int month;
    private int day;
    private final int hour;
    private final int minute;
    private final int width;
    private final String title;
    private int minYear = 1900;
    /**
     * The upper year bound defaults to 100 years after the current year at construction.
     */
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 100;
    private DateValidator dateValidator;

    private WheelViewNew yearWheel;
    private WheelViewNew monthWheel;
    private WheelViewNew dayWheel;

    /**
     * @param year   初始年
     * @param month  初始月(1-12)
     * @param day    初始日
     * @param hour   回调时原样带回
     * @param minute 回调时原样带回
     * @param second 未使用
     * @param width  对话框宽度
     * @param height 屏幕高度（对话框高度随内容）
     * @param title  标题，空时不显示
     */
    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day,
                            int hour, int minute, int second, int width, int height, String title) {
        super(context);
        // This must happen before content is set, and onCreate later calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.width = width;
        this.title = title;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setDateValidator(DateValidator dateValidator) {
        this.dateValidator = dateValidator;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 15 dp at density 2.75 is 41.25 + 0.5 = 41.75, truncated to
        // 41.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView createButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#3071FB"));
        button.setPadding(dp(15), dp(12), dp(15), dp(12));
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelButton = createButton("取消");
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setText(title);
        // INVISIBLE rather than GONE keeps the weighted space, so the buttons stay at the two
        // edges.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
        TextView confirmButton = createButton("确定");
        bar.addView(cancelButton);
        // Width 0 with weight 1 lets the title take all the space left between the two buttons.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmButton);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        yearWheel = new WheelViewNew(context);
        monthWheel = new WheelViewNew(context);
        dayWheel = new WheelViewNew(context);
        wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        // A width of 0 or less keeps the window's default size.
        if (window != null && width > 0) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 初始日期限制在可选年份内
        year = Math.max(minYear, Math.min(maxYear, year));
        yearWheel.setViewAdapter(new NumericWheelAdapterNew(context, minYear, maxYear, "年"));
        monthWheel.setViewAdapter(new NumericWheelAdapterNew(context, 1, 12, "月"));
        // The index is year - minYear. The clamp above keeps it in range, e.g. with minYear 1900 a
        // year of 1850 becomes 1900 and index 0.
        yearWheel.setCurrentItem(year - minYear);
        // month and day are not clamped; the wheels take month - 1 and day - 1 as indexes.
        monthWheel.setCurrentItem(month - 1);
        // Builds the day adapter for the initial year and month before the day position is set.
        updateDays();
        dayWheel.setCurrentItem(day - 1);

        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelViewNew wheel, int oldValue, int newValue) {
                // 年或月改变时，日的范围随之改变
                updateDays();
            }
        };
        // The listeners are added after the initial positions are set, so setup does not trigger
        // updateDays again.
        yearWheel.addChangingListener(changedListener);
        monthWheel.addChangingListener(changedListener);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes are converted back: year index + minYear, and month or day index + 1.
                String y = String.valueOf(yearWheel.getCurrentItem() + minYear);
                String m = String.valueOf(monthWheel.getCurrentItem() + 1);
                String d = String.valueOf(dayWheel.getCurrentItem() + 1);
                // A failed check keeps the dialog open and skips the callback.
                if (dateValidator != null && !dateValidator.isValid(y, m, d)) {
                    return;
                }
                // The dialog is dismissed before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onDateSet(y, m, d, String.valueOf(hour), String.valueOf(minute));
                }
            }
        });
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month wheel index is already 0-based, matching java.util.Calendar's month field, so
        // no - 1 is needed. clear() removes the time fields.
        calendar.set(yearWheel.getCurrentItem() + minYear, monthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Only the day adapter is replaced here; its range becomes 1 to the month's length, e.g.
        // 29 for month index 1 in a leap year.
        dayWheel.setViewAdapter(new NumericWheelAdapterNew(getContext(), 1, days, "日"));
    }

    public interface OnDateSetListener {
        /**
         * 年、月(1-12)、日，以及构造时传入的时、分
         */
        void onDateSet(String year, String month, String day, String hour, String minute);
    }

    public interface DateValidator {
        /**
         * 返回false时不关闭对话框、不回调
         */
        boolean isValid(String year, String month, String day);
    }
}
