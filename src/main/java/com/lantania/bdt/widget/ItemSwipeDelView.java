/*
 * A row container that lays its children side by side. The first child fills the row's width and
 * the rest form a menu beyond the right edge. Dragging left scrolls the whole group by up to the
 * menu width, so the menu slides into view. onInterceptTouchEvent watches touches and takes over
 * only for a mainly horizontal drag past the touch slop. After that, onTouchEvent follows the
 * finger, and on release a Scroller, driven by computeScroll, animates the row fully open or
 * closed. Children must carry MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 列表项左滑显示删除菜单：第一个子View为内容（占满宽度），其后的子View为右侧菜单
 */
public class ItemSwipeDelView extends ViewGroup {

    private final Scroller scroller;
    /**
     * Smallest movement in pixels that counts as a drag on this device.
     */
    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private float downY;
    /**
     * Finger x at the previous event, so each move scrolls by the change since then.
     */
    private float lastX;

    public ItemSwipeDelView(Context context) {
        this(context, null);
    }

    public ItemSwipeDelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Turning swipe off stops any running animation and snaps the row closed. After that, touches
     * are no longer intercepted or tracked here.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            scroller.forceFinished(true);
            scrollTo(0, 0);
        }
    }

    /**
     * 收起菜单
     */
    public void close() {
        // Animates from the current offset back to 0 over 200ms. invalidate starts the redraw that
        // calls computeScroll.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 200);
        invalidate();
    }

    /**
     * Sum of the visible menu children's widths plus horizontal margins, which is the largest
     * allowed scrollX. It is only meaningful after measuring.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is measured at exactly this group's width, so the menu always starts
            // just beyond the visible area.
            measureChildWithMargins(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0,
                    heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // An exact height from the parent overrides the content's own height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // 菜单和内容同高
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Menu children get the parent's width spec, so their own layout params decide their width
        // within it.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, menuHeightSpec, 0);
            }
        }
        // The group reports only the content's size, so the menu lies outside these bounds and
        // appears only through scrolling.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right from x = 0, including margins. Content 1080px wide and
        // two 200px buttons sit at 0, 1080 and 1280, so scrollX 400 shows both buttons.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            left += lp.leftMargin;
            child.layout(left, lp.topMargin, left + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag is claimed only when horizontal travel beats both the slop and the
                // vertical travel, so vertical list scrolling still reaches the parent. Once
                // claimed, the parent is told not to intercept the rest of the gesture.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单展开时点击内容区域先收起
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // With the menu open, a tap left of where the menu starts on screen only
                    // closes the menu and does not reach the content. For example, width 1080 and
                    // scrollX 400 means taps at x < 680.
                    close();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps later move and up events coming here when no child
                // took the touch.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX by the distance moved, clamped to 0..menu
                // width. With a 400px menu, a 50px leftward move from 380 stops at 400.
                int scrollX = getScrollX() + (int) (lastX - ev.getX());
                scrollX = Math.max(0, Math.min(getMenuWidth(), scrollX));
                scrollTo(scrollX, 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 超过菜单宽度一半则展开，否则收起
                int target = getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0;
                // Settles past the halfway point: with a 400px menu, releasing at scrollX 201
                // opens to 400 and at 200 closes to 0. Cancel is handled the same as up.
                scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the scroller is active, it moves to the current animated
        // position and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML params and params from other containers are turned into MarginLayoutParams, because
        // measuring and layout cast every child's params to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
