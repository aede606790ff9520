/*
 * Shows a countdown as HH:MM:SS, ticking once a second through a Handler message loop, started
 * from two millisecond timestamps or two date strings. remainingMillis is shared by the handler,
 * which shows it and then subtracts 1000, and by the attach and detach callbacks, which pause
 * ticking off screen and subtract the time spent away on return. stopTimer drops the handler so a
 * later reattach does not resume; startCountdown creates a fresh one.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 *
 * description 根据给定时间戳实时展示到另一时间戳之间的时间
 */
public class TimeTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * 剩余时间
     */
    private int remainingMillis;

    /**
     * 倒计时控制器
     */
    private Handler tickHandler;

    /**
     * 离开窗口的时刻（暂停计时时），0 表示未暂停
     */
    private long detachedAt;

    /**
     * Pattern both strings passed to startCountdownByDate must follow.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);


    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initTickHandler() {
        if (tickHandler == null) {
            // Each tick runs on the thread that created this handler, the one that first called
            // startCountdown.
            tickHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Each message shows the current value, posts the next tick a second later and
                    // then subtracts 1000; once the value is 0 or below the loop ends without
                    // posting again.
                    if (remainingMillis <= 0) {
                        removeMessages(0x522);
                    } else {
                        setText(formatTime(remainingMillis));
                        tickHandler.sendEmptyMessageDelayed(0x522, 1000);
                    }
                    remainingMillis -= 1000;
                }
            };
        }
        //清除尚未处理的消息
        tickHandler.removeMessages(0x522);
    }

    /**
     * 格式化时间所用的缓冲区
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private String formatTime(int millis) {
        if (millis <= 0) {
            return "00:00";
        }
        // Example: 3,725,000 ms → 3725 s → 01:02:05; hours are not wrapped, so 100 hours or more
        // print three digits.
        int mTotal = millis / 1000;
        int mSecond = mTotal % 60;
        int mMinute = (mTotal / 60) % 60;
        int mHour = mTotal / 3600;
        String timeStr = null;
        if (formatBuilder == null) {
            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        } else {
            // Cleared so the shared Formatter returns only this call's text.
            formatBuilder.delete(0, formatBuilder.length());
        }
        timeStr = formatter.format("%02d:%02d:%02d", mHour, mMinute, mSecond).toString();
        return timeStr;
    }

    /**
     * 终止计时器
     */
    public void stopTimer() {
        if (tickHandler != null) {
            tickHandler.removeMessages(0x522);
            tickHandler = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tickHandler != null && remainingMillis > 0) {
            if (detachedAt > 0) {
                // Example: 10,000 ms left and 4,000 ms away leave 6,000, shown at once; if more
                // time passed than remained, the value goes negative and the first message ends
                // the loop.
                remainingMillis -= (int) (SystemClock.elapsedRealtime() - detachedAt);
            }
            tickHandler.removeMessages(0x522);
            tickHandler.sendEmptyMessage(0x522);
        }
        detachedAt = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (tickHandler != null) {
            tickHandler.removeMessages(0x522);
        }
        detachedAt = SystemClock.elapsedRealtime();
        super.onDetachedFromWindow();
    }

    public void startCountdown(long endTimeStamp, long currentTimestamp) {
        long offset = endTimeStamp - currentTimestamp;
        if (offset <= 0) {
            setText("00:00");
            if (tickHandler != null) {
                tickHandler.removeMessages(0x522);
            }
        } else {
            initTickHandler();
            remainingMillis = (int) offset;
            // Clears any pause mark so the next attach does not subtract stale time.
            detachedAt = 0;
            tickHandler.sendEmptyMessage(0x522);
        }
    }

    public void startCountdownByDate(String endDate, String startDate) {
        try {
            Date endTimeStamp = dateFormat.parse(endDate);
            Date currentTimeStamp = dateFormat.parse(startDate);
            startCountdown(endTimeStamp.getTime(), currentTimeStamp.getTime());
        } catch (Exception e) {
            setText(endDate);
        }
    }
}
