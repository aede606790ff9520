/*
 * A horizontal LinearLayoutManager whose smooth scroll treats the requested position as a signed
 * step from the visible edge, not as an absolute index, and which uses a slower scroller.
 * BirthdayFragment's arrows call it with -3 and 3.
 */
package com.lantania.bdt.adapter

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class BirthdayLayout(private val context: Context?) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
            // The time per pixel falls as density rises, giving 0.9375 ms per dp on any screen.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return 150f / displayMetrics.densityDpi
            }
        }

        // Scroll by `position` items, counted from the visible edge in the scroll direction
        var p = position
        // Going back from the last item starts at itemCount - 3, so with 10 items the target is 7
        // - 3 = 4.
        if (p < 0 && findLastVisibleItemPosition() == itemCount - 1) {
            p = itemCount - 3
        } else if (p < 0) {
            p = findFirstVisibleItemPosition()
        } else if (p > 0 && findFirstVisibleItemPosition() == 0) {
            // Going forward from the start counts from 2, so a step of 3 targets 5.
            p = 2
        } else if (p > 0) {
            p = findLastVisibleItemPosition()
        } else {
            p = 2
        }

        p += position
        // Negative targets are clamped to 0; for example, first visible 1 minus 3 gives 0.
        linearSmoothScroller.targetPosition = if (p < 0) 0 else p
        startSmoothScroll(linearSmoothScroller)
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

}
