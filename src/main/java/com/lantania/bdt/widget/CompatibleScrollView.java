/*
 * Extends ScrollView to report each scroll change to a single listener after the base class has
 * handled it, passing on only the new vertical offset.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * @Description:兼容滚动监听方法
 */
@SuppressWarnings("all")
public class CompatibleScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener;

    public CompatibleScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The horizontal offset and the old positions are dropped, and a null listener silences
        // reporting.
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollChangedListener {

        public void onScrolled(int top);
    }
}
