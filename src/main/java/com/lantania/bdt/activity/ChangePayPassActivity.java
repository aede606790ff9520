/*
 * Lets the user set a new six-character pay password after entering an SMS code. Four text
 * watchers keep the submit button enabled only while every field has text. The get-code button
 * opens a captcha dialog whose result goes to requestVerifyCode, and a successful request locks
 * that button for 60 seconds. Submitting runs validateInputs, then sends the password, the phone
 * number from preferences and the SMS code, and closes the screen when the server accepts it.
 */
package com.lantania.bdt.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AlterPayPasswordRequest;
import com.lantania.bdt.request.VerCodeRequest;
import com.lantania.bdt.result.ResultMsgCode;
import com.lantania.bdt.result.ResultSetPwd;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.OnCodeSelectListener;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class ChangePayPassActivity extends BaseActicity{
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView submitButton;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView getCodeButton;
    /**
     * Each successful code request creates a new timer; its onFinish re-enables the get-code
     * button.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initView() {
        passwordInput = findViewById(R.id.et_pwd);
        confirmPasswordInput = findViewById(R.id.et_pwd_again);
        submitButton = findViewById(R.id.btn_finish);
        phoneInput = findViewById(R.id.et_phone);
        verifyCodeInput = findViewById(R.id.et_ver_code);
        getCodeButton = findViewById(R.id.tv_get_code);
        // Starts disabled with the grey style; the watchers below switch it through
        // updateSubmitState.
        submitButton.setBackgroundResource(R.drawable.pay_btn_bg_normal);
        submitButton.setTextColor(getResources().getColor(R.color.btn_tv_c1));
        submitButton.setEnabled(false);

        // Each watcher acts only after a change, so the button state always matches the full
        // current text of all four fields.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    @Override
    protected void initData() {
        // When a number is stored, the field shows it masked and can't be focused; with none
        // stored, the field stays editable, but its text is never sent.
        String phoneNumber = UserPrefs.getUserPhone();
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Stars indices 3 to 6, so an 11-digit number keeps its first three and last four
            // digits, e.g. 12345678901 becomes 123****8901.
            phoneInput.setText(maskPhone(phoneNumber, 3, 6));
            phoneInput.setFocusable(false);
            phoneInput.clearFocus();
        }
    }

    @Override
    protected void bindListeners() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog passes back the code typed into it and a codeId, and both go to
                // requestVerifyCode.
                DialogUtil.showVCodeAlert(ChangePayPassActivity.this, new OnCodeSelectListener() {

                    @Override
                    public void onSelect(Dialog alert, String code, String codeId) {
                        requestVerifyCode(alert, code, codeId);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A failed check has already shown its toast; the click is still tracked before
                // returning.
                if (!validateInputs()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                showLoading("努力加载中...");

                AlterPayPasswordRequest request = new AlterPayPasswordRequest();
                request.pass = passwordInput.getText().toString().trim();
                // The phone comes from preferences, not from the field, so the masked asterisks
                // never reach the server.
                request.mobile = UserPrefs.getUserPhone();
                request.verCode = verifyCodeInput.getText().toString().trim();

                HttpRequests.sendRequest(request, ResultSetPwd.class, new HttpTask.Callback<ResultSetPwd>() {
                    @Override
                    public void OnSuccess(ResultSetPwd result) {
                        dismissLoading();
                        ToastUtil.Toast(ChangePayPassActivity.this, "修改成功");
                        // Closes the screen only on success; on failure the inputs stay, so the
                        // user can retry.
                        finish();
                    }

                    @Override
                    public void OnFailed(ResultSetPwd result) {
                        dismissLoading();
                        ToastUtil.Toast(ChangePayPassActivity.this, result.msg);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trust_pay_info;
    }

    /**
     * Enables submit only when all four fields have text; a masked phone counts as filled, so
     * usually the password, confirmation and code fields decide.
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(passwordInput.getText().toString()) || TextUtils.isEmpty(confirmPasswordInput.getText().toString()) ||
                TextUtils.isEmpty(phoneInput.getText().toString()) || TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
            submitButton.setBackgroundResource(R.drawable.pay_btn_bg_normal);
            submitButton.setTextColor(getResources().getColor(R.color.btn_tv_c1));
            submitButton.setEnabled(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.btn);
            submitButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setEnabled(true);
        }
    }

    /**
     * Checks run in this order and stop at the first failure with its own toast: empty password,
     * length other than 6, empty confirmation, mismatch, empty code.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(passwordInput.getEditableText().toString())) {
            ToastUtil.Toast(this, "请输入交易密码");
            return false;
        }

        // Only the character count is compared here, e.g. 5 or 7 characters fail.
        if (passwordInput.getEditableText().toString().length() != 6) {
            ToastUtil.Toast(this, "请输入6位数字密码");
            return false;
        }

        if (TextUtils.isEmpty(confirmPasswordInput.getEditableText().toString())) {
            ToastUtil.Toast(this, "请再次输入交易密码");
            return false;
        }

        if (!TextUtils.equals(passwordInput.getEditableText().toString(), confirmPasswordInput.getEditableText().toString())) {
            ToastUtil.Toast(this, "两次输入的密码不一样");
            return false;
        }

        if (TextUtils.isEmpty(verifyCodeInput.getEditableText().toString())) {
            ToastUtil.Toast(this, "请输入验证码");
            return false;
        }
        return true;
    }

    // 手机号只显示中间***
    private String maskPhone(String phone, int startIndex, int endIndex) {
        // Replaces positions startIndex to endIndex inclusive with '*'; for (3, 6) that is four
        // characters.
        String desensitizedNumber = phone;
        // A reversed pair is widened by one before the range check, e.g. (4, 3) becomes (4, 4) and
        // stars only index 4, while (5, 3) becomes (5, 4) and returns the input unchanged.
        if (startIndex > endIndex) {
            endIndex++;
        }
        // Out-of-range indices return the input as it is; endIndex must be at most the last index,
        // e.g. 10 for an 11-character number.
        if (startIndex < 0 || endIndex < 0 || startIndex > endIndex ||
                endIndex > phone.length() - 1) {
            return desensitizedNumber;
        }
        StringBuilder builder = new StringBuilder(desensitizedNumber.trim());
        for (int i = 0; i < endIndex - startIndex + 1; i++) {
            int ss = startIndex + i;
            builder.replace(ss, ss + 1, "*");
        }
        desensitizedNumber = builder.toString();
        return desensitizedNumber;
    }

    /**
     * Reads the number from preferences and requires exactly 11 characters before asking the
     * server; the dialog's codeId arrives here as imgVerCode.
     */
    private void requestVerifyCode(Dialog dialog, String code, String imgVerCode) {
        String phoneNumber = UserPrefs.getUserPhone();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.Toast(ChangePayPassActivity.this, "手机号不能为空");
            return;
        }

        if (phoneNumber.length() != 11) {
            ToastUtil.Toast(ChangePayPassActivity.this, "请输入正确的手机号");
            return;
        }

        VerCodeRequest request = new VerCodeRequest();
        request.mobile = phoneNumber;
        request.type = "8";
        request.code = code;
        request.imgVerCode = imgVerCode;

        showLoading("努力加载中...");

        HttpRequests.sendRequest(request, ResultMsgCode.class, new HttpTask.Callback<ResultMsgCode>() {
            @Override
            public void OnSuccess(ResultMsgCode reuslt) {
                // This callback closes the captcha dialog only on success; the failure path leaves
                // it as it is.
                dialog.cancel();
                dismissLoading();
                ToastUtil.Toast(ChangePayPassActivity.this, "短信验证码已下发，请注意查收");

                // Counts 60000 ms in 1000 ms steps; each tick shows the whole seconds left,
                // rounded down, e.g. 59400 ms shows 59.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        getCodeButton.setText("" + seconds);
                    }

                    @Override
                    public void onFinish() {
                        getCodeButton.setText("获取验证码");
                        getCodeButton.setEnabled(true);
                    }
                };
                countDownTimer.start();
                // Stays disabled until onFinish restores the label and re-enables it, so a second
                // code request can't start during the countdown.
                getCodeButton.setEnabled(false);

            }

            @Override
            public void OnFailed(ResultMsgCode reuslt) {
                dismissLoading();
                // Appending an empty string turns a null msg into the text "null" instead of
                // passing null to the toast.
                ToastUtil.Toast(ChangePayPassActivity.this, reuslt.msg + "");
            }
        });
    }
}
