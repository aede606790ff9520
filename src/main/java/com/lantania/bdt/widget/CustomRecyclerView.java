/*
 * Extends RecyclerView to report a tap, meaning a touch that ends with no move event, through
 * OnTouchUpListener. hasMoved is set by any ACTION_MOVE and cleared only on ACTION_UP, so even a
 * tiny move before release suppresses the callback. Every event still reaches super.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description:自定义RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {

    private OnTouchUpListener touchUpListener;
    private boolean hasMoved = false;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchUpListener(OnTouchUpListener listener) {
        this.touchUpListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            hasMoved = true;
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            if (!hasMoved && touchUpListener != null) {
                touchUpListener.onTouchUp();
            }
            hasMoved = false;
        }
        return super.onTouchEvent(e);
    }

    public interface OnTouchUpListener {

        void onTouchUp();
    }
}
