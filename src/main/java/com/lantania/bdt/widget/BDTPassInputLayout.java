/*
 * Password field inflated into this RelativeLayout, with a button that switches the EditText
 * between masked and plain input types and a progress bar used as an animated underline. On a
 * focus change with empty text, a 200 ms CountDownTimer fills the bar on gaining focus, and on
 * losing focus it drains the bar and then turns it gray. With text present, the bar is set full
 * and blue at once. The clear button starts hidden and empties the field when tapped.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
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

/**
 * 密码输入控件
 */
public class BDTPassInputLayout extends RelativeLayout {
    private ImageView toggleButton;
    public ImageView clearButton;
    /**
     * Tracks which input type is active; it is flipped after each toggle tap.
     */
    private boolean passwordVisible = false;

    public TextInputLayout inputLayout;
    public EditText passwordInput;

    /**
     * Holds the most recent animation timer; each focus change with empty text assigns a new one.
     */
    private CountDownTimer animTimer;
    private BDTProgress progressBar;

    public BDTPassInputLayout(Context context) {
        this(context, null);
    }

    public BDTPassInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDTPassInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context);
    }

    private void setup(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pass_input, this);
        inputLayout = (TextInputLayout)findViewById(R.id.type_input_layout);
        toggleButton = (ImageView)findViewById(R.id.password_toggle);
        clearButton = (ImageView)findViewById(R.id.password_clear);
        passwordInput = (EditText)findViewById(R.id.pass_input);
        progressBar = (BDTProgress) findViewById(R.id.input_progress);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Changing the input type moves the cursor, so it is put back at the end of the
                // text afterwards.
                if(passwordVisible) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    toggleButton.setImageResource(R.drawable.icon_pass_gone);
                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    toggleButton.setImageResource(R.drawable.icon_pass_visible);
                }
                passwordVisible = !passwordVisible;
                passwordInput.setSelection(passwordInput.getText().toString().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                passwordInput.setText("");
                passwordInput.findFocus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // With text present there is no animation: the bar is shown full and blue whether
                // focus was gained or lost.
                if (!TextUtils.isEmpty(passwordInput.getText())) {
                    progressBar.setBlueGradient();
                    progressBar.setProgress(100);
                    return;
                }

                if(hasFocus) {
                    progressBar.setProgress(0);
                    progressBar.setBlueGradient();

                    // Ticks every 2 ms for 200 ms. l is the remaining time in milliseconds, so
                    // tick runs from about 100 down to 0 and progress rises toward 100; for
                    // example, 150 ms left gives tick 75 and progress 25. onFinish sets exactly
                    // 100 because the last tick may stop short of it.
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
                    // This animates in reverse, from about 100 down toward 0, then calls setGrayGradient() and
                    // resets progress to 100 for the next display.
                    animTimer = new CountDownTimer(200, 2) {

                        @Override
                        public void onTick(long l) {
                            int tick = (int)l / 2;

                            // Progress equals half the remaining time; for example, 120 ms left
                            // shows 60.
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
     * Returns the field's current text as typed.
     */
    public String getText() {
        return passwordInput.getText().toString();
    }
}
