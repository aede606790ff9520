/*
 * Draws a vertical picker whose height holds five rows of adapter views, with the current row
 * centred between two lines. Touch events go to a WheelScroller, whose callbacks pass pixel
 * distances to doScroll. doScroll adds them to scrollingOffset and moves currentItem each time the
 * offset passes half a row, keeping only the remainder. Every onDraw rebuilds the rows around
 * currentItem into a private LinearLayout and draws it shifted by scrollingOffset. Changing the
 * adapter, its data or the cyclic flag drops cached row views.
 */
package com.lantania.bdt.widget.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮：上下拖动或快速滑动选择条目，松手后对齐到最近的条目；点击上下的条目会滚动过去。
 * 条目View由WheelPagerAdapter提供，移出可见范围的View交给WheelRecycler复用。
 */
public class WheelViewNew extends View {

    /**
     * Row height is the view height divided by this value, so the current row sits in slot 2 of
     * 0..4.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelPagerAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    /**
     * 当前条目相对居中位置的偏移，正数为向下
     */
    private int scrollingOffset;
    /**
     * Set when the scroller reports a start and cleared on its end. onScrollEnd notifies scrolling
     * listeners only while it is set, and onTouchEvent uses it to tell taps from drags.
     */
    private boolean isScrollingPerformed;

    private final WheelScroller scroller;
    private final WheelRecycler recycler = new WheelRecycler(this);
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first row in itemsLayout, which may be negative or past the end. onDraw
     * uses it to find the current row inside the layout.
     */
    private int firstItem;

    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<WheelScrollNewListener> scrollingListeners = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelViewNew(Context context) {
        this(context, null);
    }

    public WheelViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#E1E4E7"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new WheelScroller(context, new WheelScroller.ScrollListener() {
            @Override
            public void onScroll2(int distance) {
                doScroll(distance);
            }

            @Override
            public void onScrollEnd() {
                if (isScrollingPerformed) {
                    for (WheelScrollNewListener listener : scrollingListeners) {
                        listener.onScrollingFinished(WheelViewNew.this);
                    }
                    isScrollingPerformed = false;
                }
                // Zeroed after the end callback so the wheel rests exactly on currentItem.
                scrollingOffset = 0;
                invalidate();
            }

            @Override
            public void onScrollFinished() {
                // 对齐到最近的条目
                if (Math.abs(scrollingOffset) > 1) {
                    scroller.startScroll(scrollingOffset, 0);
                }
            }

            @Override
            public void onScrollStart() {
                isScrollingPerformed = true;
                for (WheelScrollNewListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelViewNew.this);
                }
            }
        });
    }

    public WheelPagerAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelPagerAdapter viewAdapter) {
        // Detaches from the old adapter first, so its later changes no longer rebuild this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            // 新数据条目变少时，当前条目落到最后一条
            if (currentItem >= viewAdapter.getCount()) {
                // For example, current item 30 with a 28-row adapter becomes 27, and an empty
                // adapter gives 0.
                currentItem = Math.max(0, viewAdapter.getCount() - 1);
            }
        }
        invalidateItems();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int count = viewAdapter.getCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps into range, including negatives: with 12 rows, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            // Animated changes only start a scroll. doScroll then updates currentItem as the
            // offset crosses half rows.
            scrollItems(index - currentItem, 0);
            return;
        }
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollNewListener listener) {
        scrollingListeners.add(listener);
    }

    private void invalidateItems() {
        // Clears the layout's children so stale adapter views are never redrawn. buildItems
        // refills it on the next draw.
        recycler.clearAll();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        scrollingOffset = 0;
        invalidate();
    }

    private int getItemHeight() {
        int height = getHeight() / VISIBLE_ITEMS;
        // Kept at least 1 so doScroll, buildItems and onTouchEvent never divide by zero before the
        // view has a height.
        return height > 0 ? height : 1;
    }

    /**
     * 滚动若干个条目
     */
    private void scrollItems(int itemsToScroll, int time) {
        // The distance includes the current partial offset. With 40px rows and offset 10, moving 2
        // rows asks the scroller for 90px.
        scroller.startScroll(itemsToScroll * getItemHeight() + scrollingOffset, time);
    }

    private void doScroll(int delta) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = viewAdapter.getCount();
        // 向下偏移整条数即向前移动的条目数，超过半条算一条
        int steps = scrollingOffset / itemHeight;
        int rest = scrollingOffset % itemHeight;
        // With 40px rows, offset 65 gives steps 1 and rest 25. Since 25 is over 20, steps becomes
        // 2.
        if (Math.abs(rest) > itemHeight / 2) {
            steps += rest > 0 ? 1 : -1;
        }
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
        }
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        // Keeps only the part not turned into rows: 65 - 2 * 40 leaves -15, while the clamped case
        // above leaves 65 - 40 = 25.
        scrollingOffset = offset - steps * itemHeight;
        // 两端最多拉出半个控件高度
        int limit = getHeight() / 2;
        if (scrollingOffset > limit) {
            scrollingOffset = limit;
        } else if (scrollingOffset < -limit) {
            scrollingOffset = -limit;
        }
        invalidate();
    }

    private View getItemView(int index) {
        int count = viewAdapter.getCount();
        if (count == 0) {
            return null;
        }
        // Non-cyclic indices beyond either end get the adapter's empty view, so the ends show
        // blank slots. Cyclic ones wrap around.
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return viewAdapter.getEmptyView(recycler.getEmptyItem(), itemsLayout);
            }
            index = ((index % count) + count) % count;
        }
        return viewAdapter.getItemView(index, recycler.getCachedItem(), itemsLayout);
    }

    /**
     * 重新生成可见范围内的条目View
     */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        int itemHeight = getItemHeight();
        // Adds one extra row on each side plus one more per whole row of offset, so rows sliding
        // in are already built. Offset 0 gives 7 rows starting at currentItem - 3.
        int extra = Math.abs(scrollingOffset) / itemHeight + 1;
        ItemsRange range = new ItemsRange(currentItem - VISIBLE_ITEMS / 2 - extra, VISIBLE_ITEMS + 2 * extra);
        // 全部回收后按顺序重新取出
        recycler.recycleItems(itemsLayout, firstItem, new ItemsRange(0, 0));
        itemsLayout.removeAllViews();
        firstItem = range.getFirst();
        for (int i = range.getFirst(); i <= range.getLast(); i++) {
            View view = getItemView(i);
            if (view != null) {
                itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            }
        }
        // The layout has no parent here, so it is measured and laid out by hand to the full block
        // of rows before drawing.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight * range.getCount(), MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, getWidth(), itemHeight * range.getCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height, the wheel asks for five 40dp rows (400px at density 2), capped
        // by any AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density * VISIBLE_ITEMS);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getCount() == 0 || getHeight() == 0) {
            return;
        }
        buildItems();
        int itemHeight = getItemHeight();
        // 当前条目居中
        int top = (currentItem - firstItem) * itemHeight + (itemHeight - getHeight()) / 2;
        canvas.save();
        // With a 200px height, 40px rows and firstItem = currentItem - 3, top is 3 * 40 + (40 -
        // 200) / 2 = 40, so the current row lands at y 80, the centre slot.
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // 中间选中区域的上下两条线
        float lineTop = (getHeight() - itemHeight) / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineTop + itemHeight, getWidth(), lineTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Read before the scroller handles the event, so an UP ending a scroll is not treated as a
        // tap.
        boolean wasScrolling = isScrollingPerformed;
        scroller.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !wasScrolling) {
            // 点击：滚动到点中的条目
            int distance = (int) event.getY() - getHeight() / 2;
            int itemHeight = getItemHeight();
            // Rounds the tap's distance from the centre to whole rows. With 40px rows, a tap 70px
            // below the centre gives (70 + 20) / 40 = 2 rows down.
            int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
            int target = currentItem + items;
            if (items != 0 && (isCyclic || (target >= 0 && target < viewAdapter.getCount()))) {
                scrollItems(items, 0);
            }
        }
        return true;
    }
}
