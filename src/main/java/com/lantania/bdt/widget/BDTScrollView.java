/*
 * ScrollView that forwards each scroll position change to one optional listener after the base
 * class has handled it.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BDTScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }


    public BDTScrollView(Context context) {
        super(context);
    }

    public BDTScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnScrollChangedListener scrollCallback;

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        if(scrollCallback != null)
            scrollCallback.onScrollChanged(x, y, oldx, oldy);
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setScrollCallBack(OnScrollChangedListener scrollCallBack) {
        scrollCallback = scrollCallBack;
    }
}
