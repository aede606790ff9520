/*
 * Checks the activity centre's paging against the local test server. Opening the screen requests
 * page 0 and shows ten items; swiping to the end asks for page 1 and appends its three items. An
 * empty page 2 stops paging, so later swipes send nothing and the list stays at thirteen. The
 * helpers drive the list with synthetic swipes and poll the main looper with short real sleeps, so
 * answers coming from the server's threads can be delivered.
 */
package com.lantania.bdt.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lantania.bdt.JobTestSupport;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.ActivityCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReceivedRequest;

/** J93 Activity center: the list pages on through XRecyclerView's load-more at its end. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest extends JobTestSupport {

    private static final String LIST = "/msconsumer/api/activity/activityList";

    @Test
    public void activityCenter_scrollToEndLoadsNextPage_emptyPageEndsPaging() throws Exception {
        // The answer is in place before setup, because setup itself sends the first list request.
        server.answer(LIST, page("活动", 10));
        ActivityCenterActivity activity = Robolectric.buildActivity(ActivityCenterActivity.class).setup().get();
        XRecyclerView list = activity.findViewById(R.id.recycler_view);
        awaitRequests(1);
        assertEquals("0", server.lastRequest(LIST).json().get("page").getAsString());
        awaitItems(list, 10);

        // Set before the swipe, so the load-more request fired at the end of the list gets this
        // page.
        server.answer(LIST, page("新活动", 3));
        scrollToEnd(list);
        awaitRequests(2);
        assertEquals("1", server.lastRequest(LIST).json().get("page").getAsString());
        awaitItems(list, 13);

        // the next page comes back empty: "no more", and the end of the list asks for nothing further
        server.answer(LIST, page("x", 0));
        scrollToEnd(list);
        // After the swipes, the last item of the second page is still shown at the end of the
        // list.
        assertTrue(shows(list, "新活动3"));
        awaitRequests(3);
        assertEquals("2", server.lastRequest(LIST).json().get("page").getAsString());
        // Half a second lets the empty answer be handled before the final swipe, which must send
        // no fourth request and add no items.
        idleFor(500);
        scrollToEnd(list);
        assertEquals(3, requests());
        assertEquals(13, list.getAdapter().getItemCount());
    }

    /**
     * Builds a state 0 answer with n items named name1 to namen; n = 0 gives an empty data array,
     * which is what ends paging.
     */
    private static String page(String name, int n) {
        StringBuilder sb = new StringBuilder("{\"state\":\"0\",\"data\":[");
        for (int i = 1; i <= n; i++) {
            sb.append(i > 1 ? "," : "").append("{\"name\":\"").append(name).append(i)
                    .append("\",\"start_time\":\"2024-01-01\",\"end_time\":\"2024-02-01\",\"state\":\"0\"}");
        }
        return sb.append("]}").toString();
    }

    /** The user swipes up until the list can go no further or asks for more. */
    private void scrollToEnd(XRecyclerView list) throws InterruptedException {
        // Stops at the first swipe that sends a list request, when the list cannot scroll further
        // down, or after 20 swipes.
        int before = requests();
        int i = 0;
        do {
            swipeUp(list);
        } while (++i < 20 && requests() == before && list.canScrollVertically(1));
    }

    private static void swipeUp(XRecyclerView list) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Each swipe starts 10 px above the bottom and moves 60 px up every 10 ms, 600 px in all,
        // before lifting.
        float y = list.getHeight() - 10f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 600, 0));
        // 1.5 s of looper time lets the fling and any load-more it starts run to completion.
        idleFor(1500);
    }

    private static boolean shows(XRecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_activity_name);
            if (name != null && name.getVisibility() == View.VISIBLE && text.contentEquals(name.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only requests to the list path, so other calls the screen makes do not disturb the
     * totals.
     */
    private int requests() {
        int n = 0;
        for (ReceivedRequest r : server.requests()) {
            if (LIST.equals(r.path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 s, then asserts the exact count, so an
     * extra request fails the test as well as a missing one.
     */
    private void awaitRequests(int n) throws InterruptedException {
        for (int i = 0; i < 400 && requests() < n; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(n, requests());
    }

    private static void awaitItems(XRecyclerView list, int n) throws InterruptedException {
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < n; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(n, list.getAdapter().getItemCount());
    }

    /**
     * Runs in 25 ms slices, each sleeping in real time so the server threads can answer and then
     * moving the paused looper clock by the same amount; 500 ms is 20 slices.
     */
    private static void idleFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 25) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }
}
