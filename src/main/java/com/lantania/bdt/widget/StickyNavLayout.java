/*
 * Makes a vertical layout of a header, a nav bar and a RecyclerView scroll as one unit: the layout
 * itself scrolls until the header is hidden, then the list scrolls under the nav bar. scrollTo
 * clamps every offset with three values: maxScrollHeight (header height), scrollLimit (room for
 * the list under the unscrolled header) and contentHeight (set by callers). Touch handling passes
 * a gesture between parent and list by faking ACTION_CANCEL and ACTION_DOWN events. Child views
 * are looked up in onFinishInflate, so the inflated XML must contain layout_header,
 * nav_scroll_view and rv_list.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;

public class StickyNavLayout extends LinearLayout {

    int lastY;
    int maxScrollHeight;
    int minFlingVelocity;
    int maxFlingVelocity;
    OverScroller scroller;
    LinearLayout headerLayout;
    RecyclerView listView;
    VelocityTracker velocityTracker;
    int touchSlop;
    int contentHeight = 0;
    int scrollLimit = 0;
    LinearLayout navLayout;
    Context context;
    /**
     * True while the offset equals maxScrollHeight; recomputed at the end of every clamped
     * scrollTo and cleared by an unclamped one.
     */
    boolean headerPinned = false;
    /**
     * Keeps dispatchTouchEvent from restarting the gesture more than once; onTouchEvent clears it
     * after handing the gesture back to the children.
     */
    boolean actionDispatched = false;
    /**
     * One-shot flag set by refreshScrollState so the next scrollTo skips clamping.
     */
    boolean bypassClamp = false;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Rounds to nearest: 50 dp at density 2.75 gives (int)(137.5 + 0.5) = 138.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void flingScroll(int vy) {
        // Velocity is negated because an upward swipe has negative Y velocity but must raise
        // scrollY; the fling range is 0..maxScrollHeight, and computeScroll applies each step
        // through the clamping scrollTo.
        scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, maxScrollHeight);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scroller = new OverScroller(context);
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Steps the fling every frame until the OverScroller finishes or a new touch aborts it.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int MotionEventY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = MotionEventY;
                break;
            case MotionEvent.ACTION_MOVE:
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = listView.getChildAt(firstVisibleItem);
                // When the header is pinned, the finger moves down and the first visible child
                // sits at top 0, children get a cancel and a copy is re-dispatched as ACTION_DOWN,
                // so onInterceptTouchEvent sees a fresh start and can take over the pull.
                if (headerPinned && (MotionEventY - lastY) > 0 &&
                        firstVisibleChildView != null && firstVisibleChildView.getTop() == 0 && !actionDispatched) {
                    actionDispatched = true;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // The copy is taken after the action becomes ACTION_CANCEL and only then
                    // turned into ACTION_DOWN.
                    MotionEvent mv = MotionEvent.obtain(ev);
                    dispatchTouchEvent(ev);
                    mv.setAction(MotionEvent.ACTION_DOWN);
                    return dispatchTouchEvent(mv);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Re-fits the offset after contentHeight or sizes change; scrolls here go through scrollTo
     * with bypassClamp set, which also unpins the header. With no overflow the offset returns to
     * 0; with overflow smaller than the header, extra offset is pulled back. Example:
     * contentHeight 700, scrollLimit 600, offset 250 → scrolled back by 150 to 100.
     */
    public void refreshScrollState() {
        bypassClamp = true;
        int state = getState();

        if (contentHeight < scrollLimit) {
            scrollBy(0, -getScrollY());
        } else if (contentHeight - scrollLimit < maxScrollHeight) {
            if (state == 3 && scrollLimit + getScrollY() > contentHeight) {
                scrollTo(0, contentHeight - scrollLimit);
            } else if (state == 2 && scrollLimit + getScrollY() > contentHeight) {
                int delta = scrollLimit + getScrollY() - contentHeight;
                scrollBy(0, -delta);
            }
        }
    }

    /**
     * Returns 3 when the offset is at or past maxScrollHeight and 2 for any smaller offset,
     * including 0 when maxScrollHeight is positive.
     */
    public int getState() {
        int state = -1;
        if (getScrollY() == 0) {
            state = 1;
        }
        if (getScrollY() < maxScrollHeight) {
            state = 2;
        }
        if (getScrollY() >= maxScrollHeight) {
            state = 3;
        }
        return state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerLayout = findViewById(R.id.layout_header);
        navLayout = findViewById(R.id.nav_scroll_view);
        listView = findViewById(R.id.rv_list);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int MotionEventY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = MotionEventY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only past the touch slop, and then only if the header is not pinned,
                // or it is pinned and the finger moves down while the list shows position 1 at top
                // 0; otherwise lastY still advances.
                if (Math.abs(MotionEventY - lastY) > touchSlop) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    View firstVisibleChildView = listView.getChildAt(firstVisibleItem);
                    if (!headerPinned || (headerPinned && (MotionEventY - lastY) > 0 &&
                            firstVisibleChildView != null &&
                            mLayoutManager.findFirstVisibleItemPosition() == 1 && firstVisibleChildView.getTop() == 0)) {
                        initVelocityTracker();
                        velocityTracker.addMovement(ev);
                        lastY = MotionEventY;
                        return true;
                    }
                    lastY = MotionEventY;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured height 1000, nav 100, header 300 gives 600, and the list is sized 1000
        // − 100 = 900 so it fills everything under the nav once the header is gone.
        scrollLimit = getMeasuredHeight() - navLayout.getMeasuredHeight() - headerLayout.getMeasuredHeight();
        LayoutParams params = (LayoutParams) listView.getLayoutParams();
        // Set after super.onMeasure, so the new height takes effect on the next measure pass.
        params.height = getMeasuredHeight() - navLayout.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header can scroll away entirely and no further.
        maxScrollHeight = headerLayout.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initVelocityTracker();
        velocityTracker.addMovement(event);
        int MotionEventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = MotionEventY;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = MotionEventY - lastY;
                // Dragging down (dy > 0) lowers the offset; scrollTo clamps the result.
                scrollBy(0, -dy);
                int scrollY = getScrollY();
                // Once the header is pinned while dragging up, the event is re-sent as ACTION_DOWN
                // so the list starts its own gesture, and actionDispatched is cleared so a later
                // downward pull can be taken back.
                if (scrollY == maxScrollHeight && MotionEventY - lastY < 0) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(event);
                    actionDispatched = false;
                }
                lastY = MotionEventY;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the system maximum; only speeds above the minimum
                // fling velocity start a fling.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    flingScroll(velocityY);
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Applies the requested offset unchanged, once, and unpins the header.
        if (bypassClamp) {
            super.scrollTo(x, y);
            bypassClamp = false;
            headerPinned = false;
            return;
        }
        if (y < 0) {
            y = 0;
        }
        if (contentHeight < scrollLimit) {
            y = 0;
        }
        // Caps the offset at the content overflow when there is any: contentHeight 800 and
        // scrollLimit 600 allow at most 200 even under a 300 px header.
        if (y > (contentHeight - scrollLimit) && (contentHeight - scrollLimit) > 0) {
            y = contentHeight - scrollLimit;
        }
        if (y > maxScrollHeight) {
            y = maxScrollHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Read from the actual offset, so it is refreshed even when the offset did not change.
        headerPinned = (getScrollY() == maxScrollHeight);
    }

    public void setContentHeight(int height) {
        // Treats the argument as a row count at 50 dp per row: 4 rows at density 2 give 4 × 100 =
        // 400 px.
        contentHeight = height * dpToPx(context, 50f);
    }
}
