/*
 * Phone number field inflated into this RelativeLayout, combining a NumberEditText, a clear button
 * and a progress bar animated as an underline on focus change. The animation works as in the
 * password field: 200 ms of 2 ms ticks fill the bar on gaining focus, and on losing focus they
 * drain it and then turn it gray. If the field already has text, the bar is simply set full and
 * blue. setText also shows or hides the clear button.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantania.bdt.R;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 手机号
 */

public class BDTPhoneInputLayout extends RelativeLayout {
    public NumberEditText phoneInput;
    public ImageView clearButton;
    private BDTProgress progressBar;
    private CountDownTimer animTimer;

    public BDTPhoneInputLayout(Context context) {
        this(context, null);
    }

    public BDTPhoneInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDTPhoneInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context);
    }

    private void setup(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_phone_input, this);
        clearButton = (ImageView)findViewById(R.id.phone_clear);
        phoneInput = (NumberEditText) findViewById(R.id.input_phone);
        progressBar = (BDTProgress) findViewById(R.id.input_progress);

        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                phoneInput.setText("");
                phoneInput.findFocus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Non-empty text skips the animation in both focus directions.
                if (!TextUtils.isEmpty(phoneInput.getText())) {
                    progressBar.setBlueGradient();
                    progressBar.setProgress(100);
                    return;
                }

                if(hasFocus) {
                    progressBar.setProgress(0);
                    progressBar.setBlueGradient();

                    // Half the remaining time in milliseconds gives a tick from about 100 down to
                    // 0, so progress 100 - tick climbs; for example, 50 ms left shows 75.
                    animTimer = new CountDownTimer(200, 2) {

                        @Override
                        public void onTick(long l) {
                            int tick = (int)l / 2;

                            progressBar.setProgress(100 - tick);
                        }

                        @Override
                        public void onFinish() {
                            progressBar.setProgress(100);
                        }
                    };
                    animTimer.start();
                } else {
                    progressBar.setBlueGradient();
                    // Shrinks the bar as time runs out, then calls setGrayGradient() and sets progress back to
                    // 100.
                    animTimer = new CountDownTimer(200, 2) {

                        @Override
                        public void onTick(long l) {
                            int tick = (int)l / 2;

                            progressBar.setProgress(tick);
                        }

                        @Override
                        public void onFinish() {
                            progressBar.setGrayGradient();
                            progressBar.setProgress(100);
                        }
                    };
                    animTimer.start();
                }
            }
        });
    }

    /**
     * Reads through NumberEditText.getString rather than through getText.
     */
    public String getText() {
        return phoneInput.getString();
    }

    /**
     * Moves the cursor to the end, and shows the clear button only for non-empty text.
     */
    public void setText(String text) {
        phoneInput.setText(text);
        phoneInput.setSelection(phoneInput.getText().toString().length());

        if(TextUtils.isEmpty(text)) {
            clearButton.setVisibility(GONE);
        } else {
            clearButton.setVisibility(VISIBLE);
        }
    }
}
