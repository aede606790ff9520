/*
 * Draws a month as a 6×7 grid and fills the cells before and after it with days of the
 * neighbouring months in grey. A tap picks a day and a horizontal fling changes the month.
 * showYear and showMonth choose the grid, and selected holds the picked day. onMonthChanged and
 * onCellClick update these fields, invalidate, and report through OnDateChangeListener, passing
 * the matching schemeDates entry when one exists. Month navigation is bounded by setRange. Days
 * before the minimum day are greyed and ignored on tap. Months here run 1-12; java.util.Calendar
 * (0-11) is used only for month length and weekday.
 */
package com.lantania.bdt.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 月历：6行7列（周日开始），显示当前月及前后月补齐的日期；
 * 点击选中某天，左右滑动或 scrollToPre/scrollToNext 切换月份，可标记日期
 */
public class CalendarView extends View {

    /**
     * Six rows fit every month: at most 6 leading days plus 31 days is 37 cells, under 42.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    /**
     * Text colours for today, for days of the shown month, and for padding days from other months.
     */
    private int curDayTextColor = Color.RED;
    private int curMonthTextColor = Color.BLACK;
    private int otherMonthTextColor = Color.LTGRAY;
    private int selectedThemeColor = Color.BLUE;
    private int selectedTextColor = Color.WHITE;
    /**
     * View-wide mark fill and mark text colours; 0 means unset, as onDraw handles.
     */
    private int schemeColor;
    private int schemeTextColor;

    /**
     * The lower bound is a single day. The upper bound is only a month, and scrollToNext uses it.
     */
    private int minYear = 1900;
    private int minMonth = 1;
    private int minDay = 1;
    private int maxYear = 2099;
    private int maxMonth = 12;

    /**
     * 今天
     */
    private final int curYear;
    /**
     * Today's month and day, like curYear, are read once at construction and not refreshed
     * afterwards.
     */
    private final int curMonth;
    private final int curDay;

    /**
     * 显示的年月
     */
    private int showYear;
    private int showMonth;

    private Calendar selected;
    private final List<Calendar> schemeDates = new ArrayList<>();
    private OnDateChangeListener onDateChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // java.util.Calendar is written out in full because Calendar in this package is the day
        // class. Its MONTH field is 0-based, hence the + 1.
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        // The view starts on today's month with today selected.
        selected = create(curYear, curMonth, curDay);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        markPaint.setStyle(Paint.Style.FILL);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector receive the rest of the gesture, so
                // taps and flings are seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onCellClick(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical flings are ignored. A leftward fling (end x smaller than start
                // x) goes forward a month; a rightward one goes back.
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (e2.getX() < e1.getX()) {
                    scrollToNext();
                } else {
                    scrollToPre();
                }
                return true;
            }
        });
    }

    private static Calendar create(int y, int m, int d) {
        Calendar calendar = new Calendar();
        calendar.setYear(y);
        calendar.setMonth(m);
        calendar.setDay(d);
        return calendar;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.onDateChangeListener = listener;
        // 布局完成后回调一次当前显示的月份
        post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called directly, so the first report comes on a later
                // main-loop message with isClick false and the currently selected day.
                notifyDateChange(false);
            }
        });
    }

    /**
     * @param curDayTextColor          今天的文字颜色
     * @param curMonthTextColor        当前月文字颜色
     * @param otherMonthTextColor      其他月文字颜色
     * @param curMonthLunarTextColor   当前月农历文字颜色（本控件不显示农历）
     * @param otherMonthLunarTextColor 其他月农历文字颜色（本控件不显示农历）
     */
    public void setTextColor(int curDayTextColor, int curMonthTextColor, int otherMonthTextColor,
                             int curMonthLunarTextColor, int otherMonthLunarTextColor) {
        this.curDayTextColor = curDayTextColor;
        this.curMonthTextColor = curMonthTextColor;
        this.otherMonthTextColor = otherMonthTextColor;
        invalidate();
    }

    /**
     * @param selectedThemeColor 选中日期的圆环颜色
     * @param selectedTextColor  选中日期的文字颜色
     */
    public void setSelectedColor(int selectedThemeColor, int selectedTextColor) {
        this.selectedThemeColor = selectedThemeColor;
        this.selectedTextColor = selectedTextColor;
        invalidate();
    }

    /**
     * @param schemeColor          标记日期的圆形背景色，0为只在数字下方画小圆点（日期自己的标记颜色非0时用日期自己的）
     * @param schemeTextColor      标记日期的文字颜色，0为不改变
     * @param schemeLunarTextColor 标记日期农历文字颜色（本控件不显示农历）
     */
    public void setSchemeColor(int schemeColor, int schemeTextColor, int schemeLunarTextColor) {
        this.schemeColor = schemeColor;
        this.schemeTextColor = schemeTextColor;
        invalidate();
    }

    /**
     * 可选范围：从 minYear-minMonth-minDay 到 maxYear-maxMonth 月底
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        invalidate();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setSchemeDate(List<Calendar> dates) {
        schemeDates.clear();
        if (dates != null) {
            schemeDates.addAll(dates);
        }
        invalidate();
    }

    /**
     * 上一个月
     */
    public void scrollToPre() {
        // Months are compared through monthIndex, so year boundaries need no special case. At or
        // before the minimum month nothing happens.
        if (monthIndex(showYear, showMonth) <= monthIndex(minYear, minMonth)) {
            return;
        }
        // From January the month wraps to December of the previous year.
        showMonth--;
        if (showMonth < 1) {
            showMonth = 12;
            showYear--;
        }
        onMonthChanged();
    }

    /**
     * 下一个月
     */
    public void scrollToNext() {
        // At or after the maximum month nothing happens. From December the month wraps to January
        // of the next year.
        if (monthIndex(showYear, showMonth) >= monthIndex(maxYear, maxMonth)) {
            return;
        }
        showMonth++;
        if (showMonth > 12) {
            showMonth = 1;
            showYear++;
        }
        onMonthChanged();
    }

    private void onMonthChanged() {
        // 切换到本月时选中今天，其他月份选中1号（不早于最小日期）
        int day = 1;
        // Today is checked first, then the minimum month's first allowed day; any other month
        // selects day 1.
        if (showYear == curYear && showMonth == curMonth) {
            day = curDay;
        } else if (showYear == minYear && showMonth == minMonth) {
            day = minDay;
        }
        selected = create(showYear, showMonth, day);
        invalidate();
        // Month changes report with isClick false.
        notifyDateChange(false);
    }

    private void notifyDateChange(boolean isClick) {
        if (onDateChangeListener != null) {
            // Listeners get the stored marked entry, with its colour and text, when the selected
            // day is marked; otherwise they get a new plain Calendar.
            onDateChangeListener.onDateChange(findScheme(selected.getYear(), selected.getMonth(), selected.getDay()), isClick);
        }
    }

    private Calendar findScheme(int y, int m, int d) {
        // If a day appears more than once, the first match in list order wins.
        for (Calendar c : schemeDates) {
            if (c.isSameDay(y, m, d)) {
                return c;
            }
        }
        return create(y, m, d);
    }

    private static int monthIndex(int year, int month) {
        // A linear month count, so consecutive months differ by 1 across years: December of year Y
        // is Y*12 + 11 and January of Y+1 is Y*12 + 12.
        return year * 12 + month - 1;
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() drops the current time and other fields, so only the year, month and day set
        // here decide the result.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * 当月1号是周几（周日为0）
     */
    private static int firstDayOffset(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Subtracting 1 gives the number of
        // leading cells before day 1 in a row that starts on Sunday.
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private boolean isBeforeMin(int y, int m, int d) {
        // Packs a date into one YYYYMMDD-style number so a single integer comparison orders dates.
        // With equal years, month 3 day 15 is 315 and month 4 day 9 is 409.
        return y * 10000 + m * 100 + d < minYear * 10000 + minMonth * 100 + minDay;
    }

    private void onCellClick(float x, float y) {
        // Width 700 gives 100 px columns, so x = 250 is column 2. With firstDayOffset 3, a tap in
        // row 0 column 2 gives day 0 and is ignored, while row 1 column 2 gives 7 + 2 - 3 + 1 = 7.
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        int day = row * COLUMNS + column - firstDayOffset(showYear, showMonth) + 1;
        // 只响应本月、且在范围内的日期
        if (column >= COLUMNS || row >= ROWS || day < 1 || day > daysInMonth(showYear, showMonth)
                || isBeforeMin(showYear, showMonth, day)) {
            // The column and row checks catch taps on the exact right or bottom edge, where the
            // division reaches 7 or 6.
            return;
        }
        selected = create(showYear, showMonth, day);
        invalidate();
        // Taps report with isClick true.
        notifyDateChange(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume fall back to normal View handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only an exact height is used as given. Otherwise each row is 0.8 of the column width,
        // e.g. width 700 wants 100 × 0.8 × 6 = 480 px, capped by any AT_MOST limit. The width is
        // always the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 默认每行高度为列宽的0.8
            int wanted = (int) (width / (float) COLUMNS * 0.8f * ROWS);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        // Mark and ring sizes follow the smaller cell side.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        int offset = firstDayOffset(showYear, showMonth);
        int days = daysInMonth(showYear, showMonth);
        // The previous month, wrapping January back to December of the prior year, is used to
        // number the leading padding days.
        int preYear = showMonth == 1 ? showYear - 1 : showYear;
        int preMonth = showMonth == 1 ? 12 : showMonth - 1;
        int preDays = daysInMonth(preYear, preMonth);
        // ascent is negative, so subtracting this average moves the baseline down and centres the
        // digits vertically on cy.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        for (int i = 0; i < ROWS * COLUMNS; i++) {
            float cx = (i % COLUMNS) * cellWidth + cellWidth / 2;
            float cy = (i / COLUMNS) * cellHeight + cellHeight / 2;
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                // 前后月补齐的日期
                int otherDay = day < 1 ? preDays + day : day - days;
                // With 30 days in the previous month and offset 3, cells 0 to 2 show 28, 29 and
                // 30. After the month's last day, day - days restarts at 1.
                textPaint.setColor(otherMonthTextColor);
                canvas.drawText(String.valueOf(otherDay), cx, cy - textOffset, textPaint);
                continue;
            }
            int textColor = curMonthTextColor;
            // Linear search; the first matching entry in schemeDates marks the cell.
            Calendar scheme = null;
            for (Calendar c : schemeDates) {
                if (c.isSameDay(showYear, showMonth, day)) {
                    scheme = c;
                    break;
                }
            }
            if (scheme != null) {
                // The day's own colour takes precedence over the view-wide schemeColor.
                int markColor = scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : schemeColor;
                markPaint.setStyle(Paint.Style.FILL);
                if (markColor != 0) {
                    // 有标记颜色时画实心圆
                    markPaint.setColor(markColor);
                    canvas.drawCircle(cx, cy, radius * 0.7f, markPaint);
                } else {
                    // 没有标记颜色时在数字下方画小圆点
                    markPaint.setColor(schemeTextColor != 0 ? schemeTextColor : curMonthTextColor);
                    // A small dot below the number, coloured with schemeTextColor, or with the
                    // normal month text colour when that is 0.
                    canvas.drawCircle(cx, cy + radius * 0.8f, radius * 0.12f, markPaint);
                }
                if (schemeTextColor != 0) {
                    textColor = schemeTextColor;
                }
            }
            // Later assignments override earlier ones: mark text colour, then today, then the
            // selection, and finally the grey for days before the minimum.
            if (showYear == curYear && showMonth == curMonth && day == curDay) {
                textColor = curDayTextColor;
            }
            if (selected != null && selected.isSameDay(showYear, showMonth, day)) {
                // 选中的日期画圆环
                markPaint.setStyle(Paint.Style.STROKE);
                markPaint.setStrokeWidth(radius * 0.1f);
                markPaint.setColor(selectedThemeColor);
                // The ring, at radius 0.75, sits just outside the 0.7 mark fill so both stay
                // visible.
                canvas.drawCircle(cx, cy, radius * 0.75f, markPaint);
                textColor = selectedTextColor;
            }
            if (isBeforeMin(showYear, showMonth, day)) {
                textColor = otherMonthTextColor;
            }
            textPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
        }
    }

    public interface OnDateChangeListener {
        /**
         * @param calendar 选中的日期
         * @param isClick  true为点击日期，false为切换月份（包括首次显示）
         */
        void onDateChange(Calendar calendar, boolean isClick);
    }
}
