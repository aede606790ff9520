/*
 * Text field that replaces the system soft keyboard with an IdKeyBoardView panel and shows a clear
 * icon at its right edge. Focus or a click hides the system keyboard and shows the panel; losing
 * focus or pressing back hides it. When a ScrollView is supplied, showing the panel shrinks and
 * scrolls that ScrollView so the field stays above the panel, and the panel's dismiss callback
 * restores the height and clears focus. The context must be an Activity, since several paths cast
 * it to one.
 */
package com.lantania.bdt.widget.keyedittext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;

import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;

public class IdKeyBoardEditText extends AppCompatEditText implements View.OnClickListener {

    private Drawable clearIcon;//输入框右边清除图标

    private IdKeyBoardView keyBoardView;
    private View decorView;

    private ScrollView scrollView;//为了避免遮挡从需要外层嵌套一个scrollView

    //滚动时的额外偏移量，保证edittext能滑动到键盘之上
    private int scrollOffset = 0;

    public IdKeyBoardEditText(Context context) {
        this(context, null);
    }

    public IdKeyBoardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 校验xml中的键盘参数，并加载清除图标
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IdKeyBoardEditText);
        if (!typedArray.hasValue(R.styleable.IdKeyBoardEditText_key_board_type)) {
            // All constructors end in initAttributes, so inflating without a key_board_type value
            // fails here.
            throw new IllegalArgumentException("you need add keyboard_xml argument!");
        }
        clearIcon = getResources().getDrawable(R.mipmap.icon_clear_reservation);
        typedArray.recycle();
        setOnClickListener(this);
    }


    public IdKeyBoardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 禁用系统软件盘
     */
    private void disableSystemKeyboard() {

        // Up to API level 10 the input type is cleared; later levels hide the window's soft input
        // and call setShowSoftInputOnFocus(false) by reflection, printing and ignoring any
        // failure.
        if (Build.VERSION.SDK_INT <= 10) {
            this.setInputType(InputType.TYPE_NULL);
        } else {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus"
                        , boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启系统软件盘
     */
    private void enableSystemKeyboard() {

        // Turns showing the system keyboard on focus back on only above API level 10; at level 10
        // and below nothing is undone here.
        if (Build.VERSION.SDK_INT > 10) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus"
                        , boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏系统软键盘
     */
    private void hideSoftInput() {
        // Without a window token the field is not attached and there is nothing to hide.
        if (getWindowToken() != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setKeyBoardView(IdKeyBoardView keyBoardView) {
        this.keyBoardView = keyBoardView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A context that is not an Activity throws ClassCastException here.
        decorView = ((Activity) getContext()).getWindow().getDecorView();
        this.hideSoftInput();//隐藏想要弹出的软件键盘
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hideKeyBoard();
        decorView = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.hideSoftInput();//隐藏想要弹出的软件键盘
        this.showKeyBoard();//尝试显示自定义键盘
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The icon shows only while focused with text, and the caret moves to the end of the text.
        this.setClearIconVisible(focused && (length() > 0));
        setSelection(getText().length());

        //当edittext没焦点时 隐藏所有键盘
        if (!focused) {
            this.hideKeyBoard();
        } else {//获得焦点 隐藏系统键盘
            this.hideSoftInput();
            this.showKeyBoard();//尝试显示自定义键盘
        }

        // Runs after the panel is shown or hidden above, so the system keyboard stays off while
        // this field holds focus.
        if (focused) disableSystemKeyboard();
        else enableSystemKeyboard();

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whenever this view receives it, even with the panel already hidden, so
        // it never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.hideKeyBoard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.setClearIconVisible(text.length() > 0);

    }

    /**
     * scrollOffset is added to the space measured under the field before it is compared with the
     * panel height in showKeyBoard.
     */
    public void setScrollView(ScrollView scrollView, int scrollOffset) {
        this.scrollView = scrollView;
        this.scrollOffset = scrollOffset;
    }

    /**
     * adjustedScrollHeight above zero marks the ScrollView as shrunk; originalScrollHeight keeps
     * the height to restore on dismiss.
     */
    private int originalScrollHeight;
    private int adjustedScrollHeight;

    private void showKeyBoard() {
        if (keyBoardView == null) return;
        if (!isFocusable()) return;

        // Must be set before attachTo below, which calls the listener without a null check; it
        // captures this field, so the panel restores and unfocuses whichever field last showed it.
        keyBoardView.setOnDismissListener(new IdKeyBoardView.OnDismissListener() {
            @Override
            public void onDismiss(boolean dismiss) {
                if (dismiss) {
                    if (adjustedScrollHeight > 0) {
                        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                        layoutParams.height = originalScrollHeight;
                        scrollView.setLayoutParams(layoutParams);
                        adjustedScrollHeight = 0;
                    }
                    // attachTo has already hidden the panel, so the focus change this triggers
                    // finds it not showing and does not dismiss again.
                    if (hasFocus()) clearFocus();
                }
            }
        });

        if (keyBoardView != null && !keyBoardView.isShowing()) {
            keyBoardView.attachTo(this, false);
        }

        //显示弹出 键盘
        if (scrollView == null || adjustedScrollHeight > 0) return;

        originalScrollHeight = 0;
        adjustedScrollHeight = 0;

        // Heights are read 100 ms after the panel was made visible; the Handler binds to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int keyBoardHeight = keyBoardView.getHeight();
                int scrollViewHeight = scrollView.getHeight();
                originalScrollHeight = scrollViewHeight;

                int totalTop = 0;//当前edittext距scrollView顶部的距离

                View topView = IdKeyBoardEditText.this;

                // Sums tops up to the ScrollView's direct child; the field must be nested in that
                // ScrollView, or the walk reaches a non-ViewGroup parent or null and throws.
                while (topView.getParent() != scrollView) {
                    totalTop += topView.getTop();
                    topView = (ViewGroup) topView.getParent();
                }
                int top = totalTop - scrollView.getScrollY();

                //edittext距离键盘顶部的距离
                int distance = scrollViewHeight - getHeight() - top + scrollOffset;

                // Example: ScrollView 1000, field 100 tall at top 700, offset 20, panel 400 gives
                // distance 220; the ScrollView shrinks to 620 and, since 220 is not below half of
                // 400, scrolls by 200.
                if (distance < keyBoardHeight) {
                    adjustedScrollHeight = scrollViewHeight - (keyBoardHeight - scrollOffset);
                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    layoutParams.height = adjustedScrollHeight;
                    scrollView.setLayoutParams(layoutParams);

                    int half = keyBoardHeight / 2;
                    if (distance < half) {//距离小于键盘一半高度时，按照整个键盘的高度偏移处理
                        scrollView.scrollTo(0, scrollView.getScrollY() + keyBoardHeight);
                    } else {//否则按照键盘一半的高度偏移处理
                        scrollView.scrollTo(0, scrollView.getScrollY() + half);
                    }
                }
            }
        }, 100);
    }

    /**
     * Goes through attachTo with dismiss true, which triggers the ScrollView restore and focus
     * clear set in showKeyBoard.
     */
    public void hideKeyBoard() {//控制隐藏自定义键盘
        if (keyBoardView != null && keyBoardView.isShowing()) {
            keyBoardView.attachTo(this, true);
        }
    }

    /**
     * 设置清除图标显隐
     */
    public void setClearIconVisible(boolean visible) {
        if (!isFocusable()) {
            setCompoundDrawables(null, null, null, null);
            return;
        }

        if (visible && clearIcon != null) {
            clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight());
            // setCompoundDrawables replaces all four drawables, so only the right one is kept,
            // sized to the icon's minimum size.
            setCompoundDrawables(null, null, clearIcon, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            getCompoundDrawables();
            Drawable drawableRight = getCompoundDrawables()[2];
            // A release in the icon's strip inside the right padding clears the text; with width
            // 600, padding 20 and icon width 40 that is x from 540 to 580. The event still goes to
            // super.
            if (drawableRight != null && event.getX() <= (getWidth() - getPaddingRight()) && event.getX() >= (getWidth() - getPaddingRight() - (drawableRight.getBounds().width()))) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

}
