/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (com.scwang.smartrefresh.layout.header),
 * which is not served on Maven Central: the text row shown above the content while it is pulled down.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text only, where the library's header also shows an arrow and the last update time.
 */
public class ClassicsHeader extends LinearLayout {
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        title = new TextView(context);
        addView(title);
        onPulling(false);
    }

    /** Text for the pull state: whether letting go now starts a refresh. */
    public void onPulling(boolean overThreshold) {
        title.setText(overThreshold ? "释放立即刷新" : "下拉可以刷新");
    }

    public void onRefreshing() {
        title.setText("正在刷新...");
    }
}
