/*
 * Wraps ViewPager with a switch that turns touch paging on or off. While it is off the pager never
 * intercepts touches, so children still receive them, and it consumes any touch that reaches it
 * without paging.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Affects only touch handling; paging from code is unchanged.
     */
    public void setScrollEnable(boolean b) {
        scrollEnabled = b;
    }
}
