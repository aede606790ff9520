/*
 * Collects a six-character password and hands it to a listener on submit. A text watcher restyles
 * the submit button and enables it only while the input holds exactly six characters. The click
 * handler then passes the text to the listener, which must be set before the click.
 */
package com.lantania.bdt.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class PasswordInputFragment extends BaseFragment {
    public AppCompatEditText passwordInput;
    private TextView submitButton;
    private PasswordSubmitListener passwordSubmitListener;

    /**
     * Example: 5 characters give the gray disabled button, 6 give the enabled one, and 7 disable
     * it again; the length test already covers the isEmpty test.
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(passwordInput.getText().toString())
                || passwordInput.getText().toString().length() != 6) {
            submitButton.setBackgroundResource(R.drawable.btn_gray);
            submitButton.setTextColor(getResources().getColor(R.color.edittext_gray));
            submitButton.setEnabled(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.bottom_btn_bg);
            submitButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setEnabled(true);
        }
    }

    public void setPasswordSubmitListener(PasswordSubmitListener listener) {
        this.passwordSubmitListener = listener;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        // Same view as submitButton, looked up again by id.
        findView(R.id.submit_password).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Empty input gets a toast; any non-empty text is passed on, because the
                // six-character rule is enforced only through the button's enabled state.
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    ToastUtil.Toast(BDTApplication.getInstance(), "请输入密码");
                } else {
                    // There is no null check here, so setPasswordSubmitListener must be called
                    // before the button can be pressed.
                    passwordSubmitListener.onPasswordSubmitted(passwordInput.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initView2() {
        submitButton = (TextView) findView(R.id.submit_password);
        passwordInput = (AppCompatEditText) findView(R.id.password);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button state follows the current text; before the
                // first edit it is whatever the layout defines.
                updateSubmitState();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pg_password_layout;
    }

    public interface PasswordSubmitListener {
        void onPasswordSubmitted(String password);
    }
}
