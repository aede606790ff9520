/*
 * Extends the app-compat EditText with a clear button: a right-hand icon that shows only while
 * there is text and empties the field when pressed. A text watcher updates the icon after every
 * edit, and onTouchEvent checks whether a press lands in the icon's horizontal band. The hint
 * present at construction is shrunk to 13dp.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.lantania.bdt.R;
import com.lantania.bdt.util.DipUtil;

/**
 * @Description:自定义editText，支持清空输入内容
 */
public class CustomEditText extends AppCompatEditText {

    private Drawable clearIcon;
    private OnDrawableRightClickListener rightClickListener;

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(R.drawable.ic_edit_clear);
        //修改默认hint字体的大小
        if (!TextUtils.isEmpty(getHint())) {
            // Only a hint present at construction, such as one set in XML, gets this size, and
            // hints set later keep the default. The true argument makes 13 a dip value rather than
            // pixels.
            SpannableString hint = new SpannableString(getHint());
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
            hint.setSpan(ass, 0, hint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(new SpannedString(hint));
        }

        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        // Both branches replace all four compound drawables, so any left, top or bottom drawables
        // given in XML are removed.
        if (TextUtils.isEmpty(getText().toString())) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
            setCompoundDrawablePadding(DipUtil.dip2px(9));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press counts when x lies strictly between the icon's left edge and the inner right
            // padding edge; y is not checked. For example, a width of 600, right padding of 20 and
            // an icon 48 wide give the band 532 to 580. The event still goes to super afterwards.
            boolean touchable = event.getX() > (getWidth() - getPaddingRight()
                - clearIcon.getIntrinsicWidth())
                && (event.getX() < ((getWidth() - getPaddingRight())));

            if (touchable) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDrawableRightClick(OnDrawableRightClickListener listener) {
        this.rightClickListener = listener;
    }

    public interface OnDrawableRightClickListener {

    }
}
