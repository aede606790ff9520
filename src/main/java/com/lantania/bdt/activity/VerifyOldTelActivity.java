/*
 * Verifies the user's current phone number by SMS before moving on to set a new one. A tap on the
 * send-code button opens an image-code dialog. Its typed code and session id are passed to
 * sendVerifyCode, which requests an SMS for the stored phone and starts a 60-second countdown on
 * the button. next checks both fields are filled and sends the stored phone with the SMS code. On
 * success it opens SetNewTelActivity.
 */
package com.lantania.bdt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CheckPhoneRequest;
import com.lantania.bdt.request.VerCodeRequest;
import com.lantania.bdt.result.ResultMsgCode;
import com.lantania.bdt.result.ResultSetOldTel;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.OnCodeSelectListener;
import com.lantania.bdt.util.ToastUtil;
import com.tencent.qcloud.xiaoshipin.R;

public class VerifyOldTelActivity extends BaseActicity implements View.OnClickListener {
    public TextView nextButton;
    public TextView sendCodeButton;
    public EditText oldPhoneEdit;
    public EditText codeEdit;
    private CountDownTimer countDownTimer;

    /**
     * Checks the phone field and the SMS-code field are non-empty, and shows a toast for the first
     * one that is empty.
     */
    private boolean checkInputs() {
        Editable oldTel = oldPhoneEdit.getEditableText();
        if (TextUtils.isEmpty(oldTel)) {
            ToastUtil.Toast(this, "电话号码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(codeEdit.getEditableText())) {
            ToastUtil.Toast(this, "请输入验证码");
            return false;
        }
        return true;
    }


    @Override
    protected void initData() {
        // Click listeners are attached here because bindListeners is empty.
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_old_tel;
    }

    @Override
    protected void initView() {
        nextButton = (TextView) findViewById(R.id.tv_next);
        sendCodeButton = (TextView) findViewById(R.id.tv_getcode);
        codeEdit = (EditText) findViewById(R.id.modify_tel_code);
        oldPhoneEdit = (EditText) findViewById(R.id.modify_tel);
        // With no stored phone the field stays empty and editable; otherwise it shows the masked
        // number and can't be focused.
        if (TextUtils.isEmpty(UserPrefs.getUserPhone())) {
            return;
        }
        oldPhoneEdit.setText(maskPhoneNumber(UserPrefs.getUserPhone(), 3, 6));
        oldPhoneEdit.setFocusable(false);
        oldPhoneEdit.clearFocus();
    }

    /**
     * Replaces characters start..end inclusive with '*'. For example "13812345678" with 3 and 6
     * gives len 4 and "138****5678". Any negative index, reversed range or end past the last index
     * returns the input unchanged.
     */
    private String maskPhoneNumber(String phone, int start, int end) {
        if (start < 0 || end < 0 || start > end || end > phone.length() - 1) {
            return phone;
        }
        StringBuilder buffer = new StringBuilder(phone.trim());
        int len = end - start + 1;
        for (int i = 0; i < len; ++i) {
            buffer.replace(start + i, start + i + 1, "*");
        }
        return buffer.toString();
    }

    @Override
    protected void bindListeners() {
    }

    private void next() {
        if (!checkInputs()) return;
        // The request uses the stored phone, not the field's text, which may be masked.
        String oldTel = UserPrefs.getUserPhone();
        String code = codeEdit.getText().toString().trim();
        CheckPhoneRequest request = new CheckPhoneRequest();
        request.token = UserPrefs.getUserToken();
        request.mobile = oldTel;
        request.verCode = code;
        HttpRequests.sendRequest(request, ResultSetOldTel.class, new HttpTask.Callback<ResultSetOldTel>() {
            @Override
            public void OnFailed(ResultSetOldTel result0) {
                dismissLoading();
                ToastUtil.Toast(VerifyOldTelActivity.this, result0.msg);
            }

            @Override
            public void OnSuccess(ResultSetOldTel result0) {
                dismissLoading();
                ToastUtil.Toast(VerifyOldTelActivity.this, "认证成功");
                Intent intent = new Intent();
                // Passes the field's displayed text, which is the masked number whenever a stored
                // phone existed.
                intent.putExtra("oldmobile", oldPhoneEdit.getText().toString());
                intent.setClass(VerifyOldTelActivity.this, SetNewTelActivity.class);
                startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                next();
                break;
            case R.id.tv_getcode:
                DialogUtil.showVCodeAlert(VerifyOldTelActivity.this, new OnCodeSelectListener() {
                    @Override
                    public void onSelect(Dialog dialog, String vcode, String sessionId) {
                        sendVerifyCode(dialog, vcode, sessionId);
                    }
                });
                break;
        }
    }


    /**
     * code is the text typed in the image-code dialog and imgVerCode is that dialog's session id.
     * The stored phone must be exactly 11 characters before any request is sent.
     */
    private void sendVerifyCode(final Dialog d, String code, String imgVerCode) {
        String phone = UserPrefs.getUserPhone();
        //格式化需要正确
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.Toast(VerifyOldTelActivity.this, "手机号不能为空");
            return;
        }
        if (phone.length() != 11) {
            ToastUtil.Toast(VerifyOldTelActivity.this, "请输入正确的手机号");
            return;
        }

        VerCodeRequest request = new VerCodeRequest();
        request.mobile = phone;
        request.type = "5"; //验证老手机号,
        request.code = code;
        request.imgVerCode = imgVerCode;
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultMsgCode.class, new HttpTask.Callback<ResultMsgCode>() {
            @Override
            public void OnFailed(ResultMsgCode result0) {
                dismissLoading();
                ToastUtil.Toast(VerifyOldTelActivity.this, "" + result0.msg);
            }

            @Override
            public void OnSuccess(ResultMsgCode result0) {
                // The image-code dialog stays open on failure so the user can retry, and is closed
                // only once the SMS is sent.
                d.cancel();
                dismissLoading();
                ToastUtil.Toast(VerifyOldTelActivity.this, "短信验证码已下发，请注意查收");
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUnt) {
                        // Shows whole seconds left; for example a tick at 59000 ms shows "59". The
                        // button stays disabled until onFinish restores its label.
                        long after = millisUnt / 1000;
                        sendCodeButton.setText(after + "");
                    }

                    @Override
                    public void onFinish() {
                        sendCodeButton.setText("获取验证码");
                        sendCodeButton.setEnabled(true);
                    }
                };
                countDownTimer.start();
                sendCodeButton.setEnabled(false);
            }
        });
    }
}
