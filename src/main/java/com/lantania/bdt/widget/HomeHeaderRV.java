/*
 * Extends RecyclerView so it takes over a gesture only after the finger moves past the touch slop
 * in a direction its layout manager can scroll. onInterceptTouchEvent records the tracked
 * pointer's start position. Before a drag begins, each move is compared against touchSlop, and the
 * event goes to the base class only if a direction qualifies; otherwise the gesture stays with the
 * child views. setScrollingTouchSlop keeps the local slop matched to RecyclerView's own.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description:首页顶部兼容滚动的RecyclerView
 */
public class HomeHeaderRV extends RecyclerView {

    private int activePointerId = -1;
    private int touchSlop;
    private int downX;
    private int downY;

    public HomeHeaderRV(Context context) {
        this(context, null);
    }

    public HomeHeaderRV(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderRV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel.
                downX = (int) (ev.getX() + 0.5F);
                downY = (int) (ev.getY() + 0.5F);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_POINTER_DOWN:
                // The new finger becomes the tracked pointer, and its position becomes the origin
                // for later offsets.
                activePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                downX = (int) (MotionEventCompat.getX(ev, actionIndex) + 0.5F);
                downY = (int) (MotionEventCompat.getY(ev, actionIndex) + 0.5F);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                // If the tracked pointer is missing from this event, for example after it was
                // lifted, findPointerIndex gives -1 and the move is not intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(ev, index) + 0.5F);
                final int y = (int) (MotionEventCompat.getY(ev, index) + 0.5F);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - downX;
                    final int dy = y - downY;
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // A direction qualifies when the layout manager can scroll that way, the
                    // offset exceeds touchSlop, and that axis dominates unless both axes scroll.
                    // Example: a horizontal-only list with touchSlop 16, dx 20 and dy 30 fails
                    // because 20 is less than 30, so a mostly vertical swipe is left to the
                    // children.
                    boolean startXScroll = canScrollHorizontally
                        && Math.abs(dx) > touchSlop
                        && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically);
                    boolean startYScroll = canScrollVertically
                        && Math.abs(dy) > touchSlop
                        && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally);
                    if (startXScroll || startYScroll) {
                        return super.onInterceptTouchEvent(ev);
                    }
                } else {
                    // Once RecyclerView is already dragging, every move goes to the base class.
                    return super.onInterceptTouchEvent(ev);
                }
                return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any other constant leaves touchSlop unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
                break;
        }
    }
}
