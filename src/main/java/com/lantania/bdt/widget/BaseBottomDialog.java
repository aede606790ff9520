/*
 * Base dialog that builds its window from constructor values (background colour, gravity and
 * layout) and sizes it to full width and content height. onCreate calls the subclass's initView
 * last, so its findViewById calls see the inflated layout.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

public abstract class BaseBottomDialog extends Dialog {

    private int backgroundColor;
    private int gravityStyle;
    private int layoutId;

    /**
     * backgroundColor is a colour value passed straight to ColorDrawable, not a resource id.
     */
    public BaseBottomDialog(@NonNull Context context, int themeResId, int layoutId, int backgroundColor, int gravityStyle) {
        super(context, themeResId);
        this.layoutId = layoutId;
        this.backgroundColor = backgroundColor;
        this.gravityStyle = gravityStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        window.setGravity(gravityStyle);
        setContentView(layoutId);
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        initView();
    }

    protected abstract void initView();
}
