/*
 * Shows the user's phone number with its middle digits masked, takes a verification code, and
 * reports resend and submit taps to listeners. initView2 binds the public views that initData and
 * initListeners use, so it must run before both.
 */
package com.lantania.bdt.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.prefs.UserPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class VerifyCodeFragment extends BaseFragment {
    public EditText maskedPhoneInput;
    public EditText codeInput;
    public TextView resendButton;
    public TextView submitButton;

    private CodeConfirmListener codeConfirmListener;
    private ResendListener resendListener;

    /**
     * Returns phone unchanged when the range is negative or ends past its last character;
     * otherwise every position from start to end becomes '*'. Example: "12345678901" with 3 and 6
     * masks four characters, giving "123****8901".
     */
    private String maskCharacters(String phone, int start, int end) {
        if (start > end) {
            end++;
        }

        if (start < 0 || end < 0 || start > end || end > phone.length() - 1) {
            return phone;
        }

        // Replace every character from start to end (inclusive) with '*'
        StringBuilder builder = new StringBuilder(phone.trim());
        int length = end - start + 1;
        for (int i = 0; i < length; i++) {
            builder.replace(start + i, start + 1 + i, "*");
        }
        return builder.toString();
    }

    public void setCodeConfirmListener(CodeConfirmListener listener) {
        this.codeConfirmListener = listener;
    }

    public void setResendListener(ResendListener listener) {
        this.resendListener = listener;
    }

    @Override
    protected void initData() {
        // With no stored phone, the field stays as the layout defines it and remains focusable.
        String userPhone = UserPrefs.getUserPhone();
        if (!TextUtils.isEmpty(userPhone)) {
            maskedPhoneInput.setText(maskCharacters(userPhone, 3, 6));
            // Made unfocusable so the masked number can't be edited.
            maskedPhoneInput.setFocusable(false);
            maskedPhoneInput.clearFocus();
        }
    }

    @Override
    protected void initListeners() {
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (resendListener != null) {
                    resendListener.onResendClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (codeConfirmListener != null) {
                    // The code is passed on as typed, with no length or empty check here.
                    codeConfirmListener.onCodeConfirmed(codeInput.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initView2() {
        maskedPhoneInput = (EditText) findView(R.id.phone_masked);
        codeInput = (EditText) findView(R.id.verify_code_input);
        resendButton = (TextView) findView(R.id.verify_code_resend);
        submitButton = (TextView) findView(R.id.verify_code_submit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pg_verifycode_layout;
    }

    public interface CodeConfirmListener {
        void onCodeConfirmed(String code);
    }

    public interface ResendListener {
        void onResendClicked();
    }
}
