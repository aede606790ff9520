/*
 * Lets a signed-in user bind a new phone number. The current number is shown with four digits
 * masked, and the code and submit buttons turn on as the new number and code become valid. Tapping
 * get-code first asks the server whether the new number is already bound. Only if it is not does
 * an image-captcha dialog appear, whose key and answer go to sendVerifyCode to request the SMS and
 * start a 60-second countdown on the button. Submit sends token, number and code, and on success
 * stores the number, resets user data and returns to MainActivity asking for login.
 */
package com.lantania.bdt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AccountExistRequest;
import com.lantania.bdt.request.ChangePhoneRequest;
import com.lantania.bdt.request.VerCodeRequest;
import com.lantania.bdt.result.ResultMsgCode;
import com.lantania.bdt.result.ResultSetNewTel;
import com.lantania.bdt.result.ResultValidPhoneExists;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.OnCodeSelectListener;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.NumberEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class SetNewTelActivity extends BaseActicity implements View.OnClickListener {
    public TextView submitButton;// 提交按钮
    public TextView codeButton;// 获取短信验证码
    public EditText codeInput;// 验证码
    public EditText maskedPhoneInput;
    private NumberEditText phoneInput;
    /**
     * Created anew on each successful SMS request; it drives the countdown text on codeButton.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_new_tel;
    }

    @Override
    protected void initData() {
        // These listeners use views found in initView, so initView must have run before initData.
        submitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * 按钮状态更新
     */
    private void updateCodeButtonState() {
        // The number is validated with spaces removed, as the field's text may contain them. Color
        // changes mirror the enabled state.
        if (!TextUtils.isEmpty(phoneInput.getText().toString())
                && CommonUtil.isphoneNumber(phoneInput.getText().toString().replaceAll(" ", ""))) {
            codeButton.setEnabled(true);
            codeButton.setTextColor(getResources().getColor(R.color.split_line_01));
        } else {
            codeButton.setEnabled(false);
            codeButton.setTextColor(getResources().getColor(R.color.color_BB));
        }
    }

    private void updateSubmitButtonState() {
        // Submit needs a valid number and any non-empty code. The text stays white in both states
        // and only the background switches.
        if (!TextUtils.isEmpty(phoneInput.getText().toString())
                && CommonUtil.isphoneNumber(phoneInput.getText().toString().replaceAll(" ", ""))
                && !TextUtils.isEmpty(codeInput.getText().toString())) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setBackgroundResource(R.drawable.selector_theme_btn);
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setBackgroundResource(R.drawable.shape_corner_cb);
        }
    }

    @Override
    protected void initView() {
        submitButton = (TextView) findViewById(R.id.btnGetPwd);// 提交按钮
        codeButton = (TextView) findViewById(R.id.btnGetCode);// 获取短信验证码
        codeInput = (EditText) findViewById(R.id.etCode);// 验证码
        phoneInput = (NumberEditText) findViewById(R.id.etPhone);
        maskedPhoneInput = (EditText) findViewById(R.id.maskedPhoneInput); // 原手机号已掩盖处理
        if (!TextUtils.isEmpty(UserPrefs.getUserPhone())) {
            // maskPhone(phone, 3, 6) stars indexes 3 through 6, four characters, so an 11-digit
            // number keeps its first three and last four digits. The field is made unfocusable so
            // it only displays the number.
            maskedPhoneInput.setText(maskPhone(UserPrefs.getUserPhone(), 3, 6));
            maskedPhoneInput.setFocusable(false);
            maskedPhoneInput.clearFocus();
        }

        // Edits to the new number refresh both buttons. Edits to the code (below) refresh only
        // submit.
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                updateSubmitButtonState();
                updateCodeButtonState();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                updateSubmitButtonState();
            }
        });

    }

    /**
     * 检查是否输入正确
     */
    private boolean checkInput() {
        // Only emptiness is checked here; the number's format is already enforced by the submit
        // button's enabled state.
        if (TextUtils.isEmpty(phoneInput.getString())) {
            ToastUtil.Toast(this, "电话号码不能为空");
            return false;
        }

        if (TextUtils.isEmpty((codeInput.getEditableText()))) {
            ToastUtil.Toast(this, "请输入验证码");
            return false;
        }

        return true;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGetCode:// 获取短信验证码
                // The code is never requested directly; the number is first checked for existence
                // on the server.
                checkPhoneExists();
                break;
            case R.id.btnGetPwd: {// 提交
                if (checkInput()) {
                    // The number captured here is what the success callback stores in UserPrefs.
                    String phone = phoneInput.getString();
                    String verCode = codeInput.getText().toString().trim();
                    ChangePhoneRequest request = new ChangePhoneRequest();
                    request.token = UserPrefs.getUserToken();
                    request.mobile = phone;
                    request.vercode = verCode;
                    HttpRequests.sendRequest(request, ResultSetNewTel.class,
                            new HttpTask.Callback<ResultSetNewTel>() {

                                @Override
                                public void OnFailed(ResultSetNewTel result) {
                                    dismissLoading();
                                    ToastUtil.Toast(SetNewTelActivity.this, result.msg);
                                }

                                @Override
                                public void OnSuccess(ResultSetNewTel result) {
                                    dismissLoading();
                                    ToastUtil.Toast(SetNewTelActivity.this, "认证成功");
                                    // The new number is stored before resetUserData runs.
                                    UserPrefs.setUserPhone(phone);
                                    UserPrefs.resetUserData();

									Intent intent = new Intent();
									// With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the
									// task has the activities above it cleared and receives this
									// intent instead of a new instance being created. The
									// showLogin extra rides along.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP );
									intent.putExtra("showLogin", true);
									intent.setClass(SetNewTelActivity.this, MainActivity.class);
									startActivityWithAnim(intent);

                                }
                            });
                }
            }
            break;

            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 将 start 到 end 位置的字符替换为*
     */
    private String maskPhone(String phone, int start, int end) {
        // Out-of-range indexes return the number unchanged; end must be at most length minus one.
        // Trace for an 11-character number, start 3, end 6: step is 4 and the loop replaces
        // indexes 3, 4, 5 and 6 one character at a time.
        if ((start >= 0 && end >= 0) && (start <= end && end <= (phone.length() - 1))) {
            StringBuilder temp = new StringBuilder(phone.trim());
            int step = end - start + 1;

            for (int i = 0; i < step; i++) {
                int start1 = start + i;
                int end1 = start1 + 1;
                temp.replace(start1, end1, "*");
            }

            phone = temp.toString();
        }

        return phone;
    }

    // 发送短信验证码
    private void sendVerifyCode(final Dialog dialog, String imgKey, String imgCode) {
        // Called from the captcha dialog, so the empty and 11-character checks repeat here. Type
        // "6" is sent with the captcha key and the user's answer.
        final String phone = phoneInput.getString();
        String name = codeButton.getText().toString();

        // 发送验证码
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.Toast(this, "手机号不能为空");
            return;
        }

        if (phone.length() != 11) {
            ToastUtil.Toast(this, "请输入正确的手机号");
            return;
        } else {
            VerCodeRequest request = new VerCodeRequest();
            request.mobile = phone;
            request.type = "6";
            request.code = imgKey;
            request.imgVerCode = imgCode;// 图形验证码

            showLoading("努力加载中...");
            HttpRequests.sendRequest(request, ResultMsgCode.class, new HttpTask.Callback<ResultMsgCode>() {

                @Override
                public void OnFailed(ResultMsgCode result) {
                    dismissLoading();
                    ToastUtil.Toast(SetNewTelActivity.this, result.msg + "");
                }

                @Override
                public void OnSuccess(ResultMsgCode result) {
                    // The dialog closes only on success; after a failure it stays open for another
                    // captcha attempt.
                    dialog.cancel();
                    dismissLoading();
                    ToastUtil.Toast(SetNewTelActivity.this, "短信验证码已下发，请注意查收");
                    // 60 000 ms in 1 000 ms ticks. Integer division shows whole seconds left, so
                    // 59 500 ms displays "59". onFinish shows "重新获取" and re-enables the button.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long time = millisUntilFinished / 1000;
                            codeButton.setText("" + time);
                        }

                        @Override
                        public void onFinish() {
                            codeButton.setText("重新获取");
                            codeButton.setEnabled(true);
                        }
                    };

                    countDownTimer.start();
                    // The button is disabled right after the timer starts, so it cannot request
                    // again during the countdown.
                    codeButton.setEnabled(false);
                }
            });

        }
    }

    // 发送验证码前检查用户输入手机是否存在
    private void checkPhoneExists() {
        // Same empty and length checks as sendVerifyCode. The exists answer decides between a
        // toast and the captcha dialog. A failed check does nothing visible.
        final String phone = phoneInput.getString();
        String name = codeButton.getText().toString();

        // 发送验证码
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.Toast(this, "手机号不能为空");
            return;
        }

        if (phone.length() != 11) {
            ToastUtil.Toast(this, "请输入正确的手机号");
            return;
        } else {
            AccountExistRequest request = new AccountExistRequest();
            request.phone = phone;
            HttpRequests.sendRequest(request, ResultValidPhoneExists.class, new HttpTask.Callback<ResultValidPhoneExists>() {
                @Override
                public void OnSuccess(ResultValidPhoneExists result) {
                    if (result.data.exist) {
                        // The application context is used for this toast rather than the activity.
                        ToastUtil.Toast(BDTApplication.getInstance(), "手机号码已被绑定请更换其他手机号码绑定");
                    } else {
                        DialogUtil.showVCodeAlert(SetNewTelActivity.this,
                                new OnCodeSelectListener() {
                                    @Override
                                    public void onSelect(Dialog dialog, String key, String code) {
                                        sendVerifyCode(dialog, key, code);
                                    }
                                });
                    }
                }

                @Override
                public void OnFailed(ResultValidPhoneExists result) {

                }
            });

        }
    }

}
