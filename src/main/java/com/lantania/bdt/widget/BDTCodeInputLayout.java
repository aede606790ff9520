/*
 * Verification-code input row: inflates its layout, wires the send button to a listener and
 * animates a progress bar when the field's focus changes. startCountDown disables the send button
 * for sixty seconds while the label shows the seconds left. The focus animation and the resend
 * countdown share one countDownTimer field, which holds whichever timer was started last.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BDTCodeInputLayout extends RelativeLayout {

    public EditText codeInput;

    public TextView sendButton;

    private BDTProgress progress;

    private OnGetCodeListener getCodeListener;

    private CountDownTimer countDownTimer;

    public BDTCodeInputLayout(Context context) {
        this(context, null);
    }

    public BDTCodeInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDTCodeInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {

        initViews(context);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_input_code, this);
        codeInput = findViewById(R.id.code);
        progress = findViewById(R.id.code_progress);

        sendButton = findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional; analytics tracking runs after it whether or not one is
                // set.
                if (getCodeListener != null) {
                    getCodeListener.onGetCode();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 已输入内容时直接显示满进度
                if (!TextUtils.isEmpty(codeInput.getText())) {
                    // This branch runs both when focus is gained and when it is lost, so a filled
                    // field never plays the grow or shrink animation.
                    progress.setBlueGradient();
                    progress.setProgress(100);
                    return;
                }

                if (hasFocus) { // 获取焦点
                    progress.setProgress(0);
                    progress.setBlueGradient();

                    // Runs 200 ms in 2 ms ticks, and half the remaining milliseconds is the
                    // unfilled part. For example, 150 ms left gives 100 - 75 = 25, so the bar
                    // grows from 0 towards 100, and onFinish pins it at full.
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

                    // Reverse of the focus animation: the bar shrinks from about 100 towards 0.
                    // onFinish then switches to the gray gradient and fills it to 100, leaving a
                    // full gray bar as the unfocused look.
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

    }

    public void setOnGetCodeListener(OnGetCodeListener listener) {
        this.getCodeListener = listener;
    }

    public String getText() {
        return codeInput.getText().toString();
    }

    /**
     * Disables the button, then each second shows the whole seconds left in gray; for example,
     * 59500 ms remaining shows 59. After 60 s the label resets and the button is re-enabled in
     * blue.
     */
    public void startCountDown() {
        sendButton.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                sendButton.setText(second + "s重新获取");
                sendButton.setTextColor(getResources().getColor(R.color.gray_999999));
            }

            @Override
            public void onFinish() {
                sendButton.setText("重新获取");
                sendButton.setEnabled(true);
                sendButton.setTextColor(getResources().getColor(R.color.blue));
            }
        };
        countDownTimer.start();
    }


    public interface OnGetCodeListener {

        void onGetCode();
    }
}
