/*
 * Abstract picker that lays a list of items along one axis with the selected item centred, leaving
 * the drawing of each item to a subclass's drawItem. Its state is the list, the selected index and
 * moveLength, the offset from the centred position. Dragging in onTouchEvent adds to moveLength
 * and moves the selection one item each time the offset passes half an item. On release, or on a
 * call to autoScrollToPosition, a ValueAnimator carries the offset to the target and back to zero.
 * Only an animation that runs to its end reports the selection to the OnSelectedListener; setData
 * and setSelectedPosition reset the offset without reporting.
 */
package com.lantania.bdt.widget.scrollPickerView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：同时显示 VISIBLE_ITEMS 项，中间为选中项；拖动切换，松手后对齐并回调选中项。
 * 控件宽大于高时横向排列，否则竖向排列。子类负责画每一项。
 */
public abstract class ScrollPickerView<T> extends View {

    /**
     * Items that fit across the view; the view's length along the axis divided by this gives the
     * item size.
     */
    private static final int VISIBLE_ITEMS = 3;

    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    /**
     * 拖动产生的偏移（像素），正数表示内容向右/向下移动
     */
    private float moveLength;
    /**
     * Coordinate along the scroll axis of the previous touch event, so each move adds only the
     * change since then.
     */
    private float lastTouch;
    /**
     * The latest scroll animation; it is cancelled before a new one starts, on a new touch, and on
     * new data or a new selection.
     */
    private ValueAnimator animator;
    private OnSelectedListener onSelectedListener;

    public ScrollPickerView(Context context) {
        super(context);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 画第position项
     *
     * @param relative   相对选中项的位置，0为选中项
     * @param moveLength 当前拖动偏移
     * @param start      该项起始坐标（横向为左边，竖向为上边）
     * @param itemSize   每项的宽（横向）或高（竖向）
     */
    protected abstract void drawItem(Canvas canvas, List<T> data, int position, int relative,
                                     float moveLength, float start, float itemSize);

    /**
     * Decided from the current size on each call, so a 300x90 view lays items out left to right
     * and a square view lays them top to bottom.
     */
    protected boolean isHorizontal() {
        return getWidth() > getHeight();
    }

    /**
     * One third of the length along the axis, for example 100 px in a 300x90 view; before layout
     * it is 0.
     */
    protected float getItemSize() {
        return (isHorizontal() ? getWidth() : getHeight()) / (float) VISIBLE_ITEMS;
    }

    public void setData(List<T> data) {
        cancelAnimation();
        this.data = data == null ? new ArrayList<T>() : data;
        // Keeps the old selection when it still fits and clamps it otherwise; an empty list gives
        // min(old, -1) and then 0. The given list itself is kept, not a copy.
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.data.size() - 1));
        moveLength = 0;
        invalidate();
    }

    /**
     * 直接选中某项（不回调）
     */
    public void setSelectedPosition(int position) {
        // Out-of-range positions, and any position while the list is empty, are ignored; no
        // listener call follows either way.
        if (position < 0 || position >= data.size()) {
            return;
        }
        cancelAnimation();
        selectedPosition = position;
        moveLength = 0;
        invalidate();
    }

    /**
     * 滚动到某项，超出范围时滚到两端；结束后回调选中项
     */
    public void autoScrollToPosition(int toPosition, long duration, Interpolator interpolator) {
        if (data.isEmpty()) {
            return;
        }
        cancelAnimation();
        final int target = Math.max(0, Math.min(toPosition, data.size() - 1));
        final int from = selectedPosition;
        final float startMove = moveLength;
        // Distance the offset must travel so it ends at zero on the target. Moving from item 2 to
        // item 5 with 100 px items and a 20 px offset gives -300 - 20 = -320.
        final float distance = (from - target) * getItemSize() - startMove;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float total = startMove + distance * (float) animation.getAnimatedValue();
                float itemSize = getItemSize();
                // Folds the running total back into an index and a remainder. Halfway through the
                // example above, the total is 20 - 160 = -140, which rounds to -1 step, so item 3
                // is selected with an offset of -40. With an item size of 0 before layout, the
                // step count stays 0 instead of coming from a division by zero.
                int steps = itemSize > 0 ? Math.round(total / itemSize) : 0;
                selectedPosition = from - steps;
                moveLength = total - steps * itemSize;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling an Animator also calls onAnimationEnd; this flag keeps a cancelled
                // run from snapping to the target and calling the listener.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                selectedPosition = target;
                moveLength = 0;
                invalidate();
                notifySelected();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void notifySelected() {
        if (onSelectedListener != null && !data.isEmpty()) {
            onSelectedListener.onSelected(this, selectedPosition);
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float position = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settling animation where it is, and its partial offset
                // becomes the start of the drag. Returning true claims the following move and up
                // events, and the parent is told not to intercept, so a scrolling container does
                // not take the drag.
                cancelAnimation();
                lastTouch = position;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLength += position - lastTouch;
                lastTouch = position;
                float itemSize = getItemSize();
                // 拖过半项就换到相邻项，两端不能再拖
                while (moveLength > itemSize / 2 && selectedPosition > 0) {
                    selectedPosition--;
                    moveLength -= itemSize;
                }
                while (moveLength < -itemSize / 2 && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    moveLength += itemSize;
                }
                // At either end the loops stop, and this clamp holds the offset to at most half an
                // item. With 100 px items, a 70 px drag from the middle selects the neighbour and
                // leaves an offset of -30.
                moveLength = Math.max(-itemSize / 2, Math.min(itemSize / 2, moveLength));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release settles on the current item: with the target equal to the selection, the
                // animation only carries the offset back to zero over 150 ms, then reports the
                // selection.
                autoScrollToPosition(selectedPosition, 150, null);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float itemSize = getItemSize();
        float center = (isHorizontal() ? getWidth() : getHeight()) / 2f;
        // Draws two items on either side of the selection, one more than fits, so the item sliding
        // in during a drag is drawn as well.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int relative = -half; relative <= half; relative++) {
            int position = selectedPosition + relative;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            // In a 300 px tall view with 100 px items the centre is 150, so with no drag the
            // selected item starts at 100 and the item two above it starts at -100, off screen.
            float start = center - itemSize / 2 + relative * itemSize + moveLength;
            drawItem(canvas, data, position, relative, moveLength, start, itemSize);
        }
    }

    public interface OnSelectedListener {
        /**
         * Called with the selected index after a scroll animation ends without being cancelled,
         * and only while the list is not empty.
         */
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }
}
