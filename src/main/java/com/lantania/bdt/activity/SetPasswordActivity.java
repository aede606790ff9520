/*
 * Changes the signed-in user's password. validateInput checks the three fields in a fixed order
 * and stops at the first problem with one toast. Valid input goes out with the stored token in a
 * ReplacePasswordRequest. Success resets user data, returns to MainActivity with valueSelect 3 and
 * closes this screen. The forgot-password link opens FindPasswordActivity with the stored phone
 * number passed in and marked not editable.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.ReplacePasswordRequest;
import com.lantania.bdt.result.ResultSetPwd;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SetPasswordActivity extends BaseActicity implements View.OnClickListener {
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // submitButton is assigned in initView, which must run before this.
        submitButton.setOnClickListener(this);
        findViewById(R.id.tvForgetPwd).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        oldPasswordInput = (EditText) findViewById(R.id.etOldPwd);
        newPasswordInput = (EditText) findViewById(R.id.etNewPwd);
        confirmPasswordInput = (EditText) findViewById(R.id.etOkNewPwd);
        submitButton = (Button) findViewById(R.id.btnChangePwd);
    }

    /**
     * 输入验证
     */
    private boolean validateInput() {
        // The order fixes which message shows. For old "abc123" and new "abc", the length check
        // fails before the equality and confirm checks are reached. Checks use the raw text while
        // the request sends trimmed values, so surrounding spaces count toward the 6 to 12 limit.
        if (TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
            ToastUtil.Toast(this, "请输入旧密码");
            return false;
        }

        if (TextUtils.isEmpty(newPasswordInput.getText().toString())) {
            ToastUtil.Toast(this, "请输入新密码");
            return false;
        }

        if (newPasswordInput.getText().toString().length() < 6
                || newPasswordInput.getText().toString().length() > 12) {
            // 密码长度
            ToastUtil.Toast(this, "请输入密码在6-12个字符内");
            return false;
        }

        if (TextUtils.equals(newPasswordInput.getText().toString(), oldPasswordInput.getText().toString())) {
            // 密码相同
            ToastUtil.Toast(this, "您的新密码与旧密码不能相同");
            return false;
        }

        if (TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
            ToastUtil.Toast(this, "请再次输入新密码");
            return false;
        }

        if (!TextUtils.equals(newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString())) {
            ToastUtil.Toast(this, "两次输入的新密码不一样");
            return false;
        }

        // The letter-and-digit rule from CommonUtil.isPassword is checked last, after length and
        // matching.
        if (!CommonUtil.isPassword(newPasswordInput.getText().toString())) {
            ToastUtil.Toast(this, "密码必须为6到12位字母数字组合");
            return false;
        }

        return true;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Read on every click but used only by the forgot-password branch.
        String phone = UserPrefs.getUserPhone();
        switch (view.getId()) {
            case R.id.btnChangePwd:
                if (validateInput()) {
                    String oldPassword = oldPasswordInput.getText().toString().trim();
                    String newPassword = newPasswordInput.getText().toString().trim();

                    ReplacePasswordRequest request = new ReplacePasswordRequest();
                    request.oldPassword = oldPassword;
                    request.newPassword = newPassword;
                    request.token = UserPrefs.getUserToken();

                    HttpRequests.sendRequest(request, ResultSetPwd.class, new HttpTask.Callback<ResultSetPwd>() {

                        @Override
                        public void OnFailed(ResultSetPwd result) {
                            dismissLoading();
                            ToastUtil.Toast(SetPasswordActivity.this, result.msg);
                        }

                        @Override
                        public void OnSuccess(ResultSetPwd result) {
                            dismissLoading();
                            ToastUtil.Toast(SetPasswordActivity.this, "修改成功");
                            // After resetUserData, MainActivity is reused through CLEAR_TOP and
                            // SINGLE_TOP with valueSelect 3, and finish removes this screen.
                            UserPrefs.resetUserData();

                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(SetPasswordActivity.this, MainActivity.class);
                            intent.putExtra("valueSelect", 3);
                            startActivityWithAnim(intent);
                            finish() ;
                        }
                    });
                }
                break;

            case R.id.tvForgetPwd:
                Intent intent = new Intent(this, FindPasswordActivity.class);
                intent.putExtra("mobile_id", phone);
                // mobile_enable false tells FindPasswordActivity to keep the passed number
                // read-only.
                intent.putExtra("mobile_enable", false);// 设置手机号为不可编辑状态
                startActivityWithAnim(intent);
                break;

            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
