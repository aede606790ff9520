/*
 * Extends RelativeLayout so that one listener sees every touch event arriving at this layout
 * before it goes to the children, including events a child later consumes. The listener cannot
 * consume or reroute events, because the result always comes from the base dispatch.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * @Description:自定义层，用于接收触摸事件的派发
 */
public class DispatchTouchRelativeLayout extends RelativeLayout {

    private OnDispatchTouchListener dispatchListener;

    public DispatchTouchRelativeLayout(Context context) {
        super(context);
    }

    public DispatchTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchListener != null) {
            dispatchListener.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchListener(OnDispatchTouchListener listener) {
        this.dispatchListener = listener;
    }

    public interface OnDispatchTouchListener {

        void onDispatchTouch(MotionEvent ev);
    }
}
