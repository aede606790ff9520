/*
 * Collects a fixed number of digits without showing the typed text: the text is transparent, and
 * onDraw draws one vertical separator between each pair of cells and one filled dot per entered
 * digit. The LengthFilter and the pwdLength field are kept in step by init and initStyle, and
 * onDraw divides the width by pwdLength, so both must change together. Each text change redraws
 * through invalidate. Once the text length reaches pwdLength, the whole string goes to the
 * registered OnTextFinishListener.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 支付密码输入框：若干格，输入一位显示一个圆点，输满后回调
 */
public class PayPwdEditText extends AppCompatEditText {

    /**
     * Number of cells. It is also the LengthFilter cap and the length that triggers the finish
     * callback.
     */
    private int pwdLength = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pwdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot diameter in pixels; onDraw uses half of it as the radius.
     */
    private float pwdSize = 20;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        super(context);
        init();
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A numeric password input type asks the keyboard for digits only.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // 文字本身不显示，只画圆点
        setTextColor(Color.TRANSPARENT);
        // Cursor and long press are turned off so no caret or selection menu appears over the
        // drawn cells.
        setCursorVisible(false);
        setLongClickable(false);
        linePaint.setColor(Color.parseColor("#E1E4E7"));
        pwdPaint.setColor(Color.BLACK);
        pwdPaint.setStyle(Paint.Style.FILL);
        // The filter rejects input past pwdLength, so typing can never make the text longer than
        // the number of cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires each time an edit leaves the text exactly pwdLength long, so deleting one
                // digit and typing it again fires a second time.
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgRes           边框背景drawable
     * @param pwdLength       密码位数
     * @param splitLineWidth  分隔线宽度(dp)
     * @param splitLineColor  分隔线颜色资源
     * @param pwdColor        圆点颜色资源
     * @param pwdSize         圆点直径(px)
     */
    public void initStyle(int bgRes, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor, int pwdSize) {
        this.pwdLength = pwdLength;
        this.pwdSize = pwdSize;
        setBackgroundResource(bgRes);
        // splitLineWidth is given in dp and converted to pixels by screen density, e.g. 1 dp at
        // density 3 gives a 3 px line.
        linePaint.setStrokeWidth(splitLineWidth * getResources().getDisplayMetrics().density);
        linePaint.setColor(ContextCompat.getColor(getContext(), splitLineColor));
        pwdPaint.setColor(ContextCompat.getColor(getContext(), pwdColor));
        // The filter is replaced so the input cap follows the new pwdLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        invalidate();
    }

    public String getPwdText() {
        // Returns an empty string rather than null when no text is set.
        return getText() == null ? "" : getText().toString();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景由View自身画出，这里只画分隔线和圆点
        float cell = (float) getWidth() / pwdLength;
        // Each cell is width / pwdLength wide. With 600 px and 6 cells, separators fall at x = 100
        // to 500 and dots centre at x = 50, 150 and so on, all at half the height. Starting at 1
        // leaves the outer edges without a line.
        for (int i = 1; i < pwdLength; i++) {
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), linePaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // One dot per character, from left to right.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, pwdSize / 2f, pwdPaint);
        }
    }

    public interface OnTextFinishListener {
        void onTextFinish(String str);
    }

    /**
     * 清空已输入的密码
     */
    public void clear() {
        setText("");
    }

    /**
     * 获取焦点并弹出软键盘
     */
    public void showKeyboard() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The focusable flags are set first so requestFocus can succeed, and only then is the soft
        // keyboard requested for this view.
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
