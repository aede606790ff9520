/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (com.scwang.smartrefresh.layout.footer),
 * which is not served on Maven Central: the text row shown below the content while it is pulled up.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only a centered text row, without the arrow and progress icons of the library's
 * ClassicsFooter; setNoMoreData keeps the no-more-data text until it is cleared.
 */
public class ClassicsFooter extends LinearLayout {
    private final TextView title;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        title = new TextView(context);
        addView(title);
        onPulling(false);
    }

    public void onPulling(boolean overThreshold) {
        if (!noMoreData) {
            title.setText(overThreshold ? "释放立即加载" : "上拉加载更多");
        }
    }

    public void onLoading() {
        title.setText("正在加载...");
    }

    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            title.setText("没有更多数据了");
        } else {
            onPulling(false);
        }
        return true;
    }
}
