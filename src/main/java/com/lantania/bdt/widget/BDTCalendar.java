/*
 * Lays out a month as a 42-cell, seven-column grid inside a ViewFlipper that holds two
 * RecyclerViews, and slides between them when the month changes. Fling gestures and the public
 * next/previous methods move currentYear and currentMonth. The flip methods then switch to the
 * idle grid, refill the shared day list for the new month and notify the listener. The same days
 * list and sign map back whichever grid is showing, so every refresh goes through currentGrid.
 * moveCount caps forward movement so the view cannot pass the month it started on.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class BDTCalendar extends ViewFlipper {

    private static final int COLOR_DIVIDER = Color.parseColor("#E1E4E7");
    private static final int COLOR_ACCENT =  Color.parseColor("#FF7C86A2");


    /**
     * 两个RecyclerView切换显示
     */
    private RecyclerView gridFirst;
    private RecyclerView gridSecond;
    /**
     * 当前显示的RecyclerView
     */
    private RecyclerView currentGrid;
    /**
     * 日期格式
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Reused by every updateDays pass; its date is overwritten each time, so it carries no state
     * between calls.
     */
    private Calendar calendar;
    /**
     * 显示的当前年月
     */
    private int currentYear = 0;
    /**
     * 1-based month (1 to 12) being navigated to; nextMonth and previousMonth wrap it and carry
     * the change into currentYear.
     */
    private int currentMonth = 0;
    /**
     * 显示的年，月，日
     */
    private int displayYear;
    /**
     * Read back from the Calendar after it is set to day 1 of the current month, so displayDay is
     * always 1; these stay 0 until updateDays first runs, and getYear and getMonth return them.
     */
    private int displayMonth;
    private int displayDay;
    private int dayOfWeek;

    /**
     * 当月天数
     */
    private int daysInMonth;

    /**
     * 当月的第一天是星期几
     */
    private int firstDayOffset;
    /**
     * 今天的年，月，日
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;

    /**
     * 滑动手势
     */
    private GestureDetector gestureDetector;
    /**
     * 月份变化监听器
     */
    private OnMonthChangeListener monthChangeListener;

    /**
     * 日期数据
     */
    private List<CalendarDay> days = new ArrayList<>();
    /**
     * 打卡数据
     */
    private Map<String,Integer> signData = new HashMap<>();

    /**
     * 当前选中的日期
     */
    private int selectedDay = -1;
    private String outEndTime = "";

    /**
     * 动画对象
     */
    private Animation nextEnterAnim;
    private Animation nextExitAnim;
    private Animation prevEnterAnim;
    private Animation prevExitAnim;

    /**
     * 相对本月前进或后退的月数，为0时不能再前进
     */
    private int moveCount = 0;

    public BDTCalendar(Context context) {
        super(context);
        initView();
    }

    /**
     * Loads the four flip animations, creates and attaches both grids with the first as current,
     * and records today's date. The month is stored 1-based because Calendar.MONTH is 0-based.
     */
    private void initView() {
        nextEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.calendar_next_enter);
        nextExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.calendar_next_exit);
        prevEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.calendar_prev_enter);
        prevExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.calendar_prev_exit);


        gridFirst = new RecyclerView(getContext());
        gridSecond = new RecyclerView(getContext());
        setupGrid(gridFirst);
        setupGrid(gridSecond);
        currentGrid = gridFirst;

        calendar = Calendar.getInstance();
        Calendar todayCalendar = Calendar.getInstance();
        currentMonth = todayCalendar.get(Calendar.MONTH) + 1;
        todayYear = currentYear = todayCalendar.get(Calendar.YEAR);
        todayMonth = currentMonth;
        todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);

        initGesture();
    }

    /**
     * Moves forward only when moveCount is not 0, and only previousMonth lowers it. From moveCount
     * -1, one call moves forward and brings it back to 0, and further calls then do nothing.
     * December wraps to January of the next year.
     */
    public void nextMonth() {
        if(moveCount==0){
            return;
        }
        if (currentMonth == 12) {
            currentYear++;
            currentMonth = 1;
        } else {
            currentMonth++;
        }
        moveCount++;
        flipToNext();
    }

   /**
    * Steps back one month with no lower limit, wrapping January to December of the previous year,
    * and lowers moveCount so nextMonth can later undo the step.
    */
   public  void previousMonth() {
        if (currentMonth == 1) {
            currentYear--;
            currentMonth = 12;
        } else {
            currentMonth--;
        }
        moveCount--;
        flipToPrevious();
    }

    /**
     * Fills 42 cells (six rows of seven) for currentYear/currentMonth: previous-month days are
     * type 1, the month itself is type 2 and next-month days are type 3. Example: a 31-day month
     * starting on Wednesday gives firstDayOffset 3. After a 30-day month, cells 1 to 3 show 28, 29
     * and 30, cells 4 to 34 show 1 to 31, and cells 35 to 42 show 1 to 8.
     */
    private void updateDays() {
        // Day 1 is set so that firstDayOffset and the month arithmetic below start from the first
        // of the month.
        calendar.set(currentYear, currentMonth - 1, 1);
        displayYear = calendar.get(Calendar.YEAR);
        displayMonth = calendar.get(Calendar.MONTH) + 1;
        displayDay = calendar.get(Calendar.DAY_OF_MONTH);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1; // 星期天为0

        daysInMonth =calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.DAY_OF_MONTH, daysInMonth);
        calendar.get(Calendar.DAY_OF_WEEK);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday maps to 0 and Saturday to 6, so the offset equals the number of previous-month
        // cells in the first row.
        firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        calendar.set(Calendar.MONTH, displayMonth - 1);
        // Stepping back from day 1 keeps the date valid in every month. getActualMaximum below
        // then returns the previous month's length, which for January is December of the prior
        // year.
        calendar.add(Calendar.MONTH, -1);

        int daysInLastMonth =     calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.get(Calendar.MONTH);

        // The list is built once; later calls rewrite the same 42 CalendarDay objects in place.
        if (days.size() == 0) {
            for (int i = 1; i <= 42; i++) {
                CalendarDay day = new CalendarDay();
                if (i <= firstDayOffset) {
                    day.text = String
                            .valueOf(daysInLastMonth - firstDayOffset + i);
                    day.type = 1;
                } else if (i > daysInMonth + firstDayOffset) {
                    day.text = String.valueOf(i - firstDayOffset - daysInMonth);
                    day.type = 3;
                } else {
                    day.text = String.valueOf(i - firstDayOffset);
                    day.type = 2;
                }
                days.add(day);
            }
        } else {
            for (int i = 1; i <= 42; i++) {
                if (i <= firstDayOffset) {
                    days.get(i - 1).text = String
                            .valueOf(daysInLastMonth - firstDayOffset + i);
                    days.get(i - 1).type = 1;
                } else if (i > daysInMonth + firstDayOffset) {
                    days.get(i - 1).text = String.valueOf(i - firstDayOffset
                            - daysInMonth);
                    days.get(i - 1).type = 3;
                } else {
                    days.get(i - 1).text = String.valueOf(i - firstDayOffset);
                    days.get(i - 1).type = 2;
                }
            }
        }
        // Only the grid about to be shown is notified, which works because the flip methods swap
        // currentGrid before calling this.
        currentGrid.getAdapter().notifyDataSetChanged();
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // A leftward fling of more than 20 pixels with horizontal speed above 200
                        // goes forward a month, and a rightward one goes back. Returning false
                        // leaves the event unconsumed.
                        if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 0
                                && Math.abs(velocityX) > 200) {
                            nextMonth();
                        } else if (e2.getX() - e1.getX() > 20
                                && Math.abs(velocityX) > 200) {
                            previousMonth();
                        }

                        return false;
                    }
                });
    }

    /**
     * 设置翻到下一页的动画
     */
    private void flipToNext() {
        // The idle grid becomes current and is refilled before showNext, so the incoming page
        // already shows the new month when the animation starts. With two children, showNext
        // always lands on that grid. selectedDay is then cleared and the listener gets the new
        // 1-based month.
        setInAnimation(nextEnterAnim);
        setOutAnimation(nextExitAnim);
        if (currentGrid == gridFirst) {
            currentGrid = gridSecond;
        } else {
            currentGrid = gridFirst;
        }
        updateDays();
        showNext();
        selectedDay = -1;
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChanged(currentYear, currentMonth);
        }
    }

    /**
     * 设置翻到上一页的动画
     */
    private void flipToPrevious() {
        // Mirrors flipToNext with the reverse animations; showPrevious also alternates between the
        // two children, keeping the displayed child in step with currentGrid.
        setInAnimation(prevEnterAnim);
        setOutAnimation(prevExitAnim);
        if (currentGrid == gridFirst) {
            currentGrid = gridSecond;
        } else {
            currentGrid = gridFirst;
        }
        updateDays();
        showPrevious();
        selectedDay = -1;
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChanged(currentYear, currentMonth);
        }
    }

    private void setupGrid(RecyclerView grid) {
        // Seven spans give one column per weekday, matching the Sunday-first offset used in
        // updateDays.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),7);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        grid.setLayoutManager(gridLayoutManager);
        /**
         * 禁止RecyclerView的越界滑动效果
         */
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        grid.setVerticalScrollBarEnabled(false);
        // Each grid becomes a ViewFlipper child in call order, so gridFirst is child 0 and is
        // shown first.
        addView(grid);
    }

    public int getMonth() {
        return displayMonth;
    }

    /**
     * Builds an unpadded year-month-day string and round-trips it through the formatter to get
     * zero-padded yyyy-MM-dd; for example, month 3 and day 5 come out as 03 and 05. Returns null
     * if parsing fails.
     */
    public String getToday(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String bd = String.format("%s-%s-%s",todayYear,todayMonth,todayDay);
        try {
            Date date = formatter.parse(bd);
            return formatter.format(date);
        } catch (ParseException e) {}
        return null;
    }

    public int getYear(){
        return displayYear;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the gesture detector reports that it handled the event, the children do not receive
        // it; otherwise dispatch proceeds normally.
        return gestureDetector != null && gestureDetector.onTouchEvent(ev)
                || super.dispatchTouchEvent(ev);
    }

    /**
     * A null map is ignored. Otherwise the entries are copied into this view's own map, replacing
     * the previous ones, and the visible grid is redrawn.
     */
    public void setSignData(Map<String, Integer> signData) {
        if(signData == null){
            return;
        }
        this.signData.clear();
        this.signData.putAll(signData);
        currentGrid.getAdapter().notifyDataSetChanged();
    }

    public void setOutEndTime(String outEndTime) {
        this.outEndTime = outEndTime;
    }

    protected interface OnMonthChangeListener {
        void onMonthChanged(int year, int month);
    }

    private class CalendarDay{
        /**
         * text is the day number shown; type is 1, 2 or 3 for the previous, current or next month,
         * as set in updateDays.
         */
        private String text;
        private int type;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this view itself are passed only to the gesture detector, and its
        // result decides whether the event counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
