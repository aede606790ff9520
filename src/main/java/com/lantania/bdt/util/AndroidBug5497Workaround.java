/*
 * Resizes a given view so it stays above the soft keyboard. assistActivity creates an instance
 * whose layout listener, registered on the first child of the activity's content frame, keeps it
 * alive. On each layout pass, the view's first non-zero height is stored as originHeight.
 * possiblyResizeChildOfContent then compares the bottom of the visible window with the root view's
 * height.
 */
package com.lantania.bdt.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams layoutParams;
    private int originHeight;

    public static void assistActivity(Activity activity, View scrollview) {
        new AndroidBug5497Workaround(activity, scrollview);
    }

    private AndroidBug5497Workaround(Activity activity, final View scrollview) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is 0 before the first layout, so the original size is captured on the
                // first pass where it is known and kept from then on.
                if (originHeight == 0) {
                    originHeight = scrollview.getHeight();
                }
                possiblyResizeChildOfContent(scrollview);
            }
        });
        layoutParams = scrollview.getLayoutParams();
    }

    private void possiblyResizeChildOfContent(View scrollview) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap larger than a quarter of the root height counts as a keyboard. With root 2000
            // and bottom 1200, the gap is 800 > 500, so the height becomes originHeight - 800.
            // With bottom 1900, the gap is 100, and originHeight is restored.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                layoutParams.height = originHeight - heightDifference;
            } else {
                layoutParams.height = originHeight;
            }
            scrollview.setLayoutParams(layoutParams);
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

}
