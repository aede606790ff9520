/*
 * General text input row: reads a hint from XML attributes, inflates a layout with a
 * TextInputLayout, edit field, clear button, progress bar and trailing icon, and animates the
 * progress bar when focus changes. The clear button starts hidden and empties the field when
 * tapped.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BDTCommonlyInputLayout extends RelativeLayout {

    public ImageView clearButton;

    public EditText editText;

    public ImageView trailingIcon;

    private BDTProgress progress;

    private CountDownTimer countDownTimer;

    private TextInputLayout textInputLayout;

    private String hintText;

    public BDTCommonlyInputLayout(Context context) {
        this(context, null);
    }

    public BDTCommonlyInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BDTCommonlyInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first because initViews passes hintText to the TextInputLayout.
        readAttributes(context, attrs);
        setup(context);
    }

    private void setup(Context context) {

        initViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.BDTCommonlyInputLayout);

        // Index 0 of the styleable. getString yields null when the attribute is absent, and that
        // null is passed on to setHint unchanged.
        hintText = a.getString(0);

        a.recycle();
    }


    /**
     * 初始化界面
     *
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout here and returns this view, so
        // the lookups below search the inflated children.
        View view = inflater.inflate(R.layout.layout_input_commonly, this);

        textInputLayout = view.findViewById(R.id.login_field_layout);
        textInputLayout.setHint(hintText);
        clearButton = view.findViewById(R.id.clear_btn);
        editText = view.findViewById(R.id.edit);
        progress = view.findViewById(R.id.progress);

        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only the text is cleared; the focus listener reacts to focus changes, not to
                // text changes, so the progress bar keeps its state here.
                editText.setText("");
                editText.findFocus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 已输入内容时直接显示满进度
                if (!TextUtils.isEmpty(editText.getText())) {
                    // As in BDTCodeInputLayout, a filled field skips both animations whether focus
                    // is gained or lost.
                    progress.setBlueGradient();
                    progress.setProgress(100);
                    return;
                }

                if (hasFocus) { // 获取焦点
                    progress.setProgress(0);
                    progress.setBlueGradient();

                    // Runs 200 ms in 2 ms ticks, showing 100 minus half the remaining
                    // milliseconds; for example, 60 ms left gives 70. The bar fills from 0, and
                    // onFinish sets it to 100.
                    countDownTimer = new CountDownTimer(200, 2) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int progressInt = (int) millisUntilFinished / 2;
                            progress.setProgress(100 - progressInt);
                        }

                        @Override
                        public void onFinish() {
                            progress.setProgress(100);
                        }
                    };
                    countDownTimer.start();
                } else {
                    progress.setBlueGradient();

                    // The bar drains from about 100 towards 0 and then turns gray at full width,
                    // the resting look of an unfocused empty field.
                    countDownTimer = new CountDownTimer(200, 2) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int progressInt = (int) millisUntilFinished / 2;
                            progress.setProgress(progressInt);
                        }

                        @Override
                        public void onFinish() {
                            progress.setGrayGradient();
                            progress.setProgress(100);
                        }
                    };
                    countDownTimer.start();

                }
            }
        });

        trailingIcon = view.findViewById(R.id.trailing_icon);


    }

    /**
     * Converts the field's current Editable content to a String on each call.
     */
    public String getText() {
        return editText.getText().toString();
    }


}
