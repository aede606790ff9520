/*
 * Completes a password reset for a number already verified by SMS. It reads the "phone" and "code"
 * extras, collects a new password twice, and sends the number, code and password in a
 * ChangePasswordRequest. Text watchers enable the submit button once each field has at least six
 * characters. submitNewPassword then applies the full password rule and the match check before any
 * request is made. On success, stored user data is reset, the user is sent to LoginActivity, and
 * this activity finishes.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.ChangePasswordRequest;
import com.lantania.bdt.result.ResultFindPass;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTPassInputLayout;
import com.lantania.bdt.widget.BDTTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class FindPasswordNextActivity extends BaseActicity implements View.OnClickListener {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_find_password_next;
	}

	@Override
	protected void bindListeners() {
		nextButton.setOnClickListener(this);
		newPassInput.passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(newPassInput.passwordInput.getText().toString())) {
					newPassInput.clearButton.setVisibility(View.GONE);
				} else {
					newPassInput.clearButton.setVisibility(View.VISIBLE);
				}
				updateSubmitState();
			}
		});

		// Typing in the confirmation field also re-evaluates the submit button, so either field
		// can be the one that completes the requirement.
		confirmPassInput.passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(newPassInput.passwordInput.getText().toString())) {
					newPassInput.clearButton.setVisibility(View.GONE);
				} else {
					newPassInput.clearButton.setVisibility(View.VISIBLE);
				}
				updateSubmitState();
			}
		});

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setupWindow();
		// Both extras are set by FindPasswordActivity after the code was verified, and they are
		// sent unchanged with the new password.
		phone = this.getIntent().getStringExtra("phone");
		code = this.getIntent().getStringExtra("code");

		titleView = (BDTTitleView) findViewById(R.id.titleView);
		titleView.hideStatusBar();

		confirmPassInput = (BDTPassInputLayout) findViewById(R.id.confirm_password_lt);
		newPassInput = (BDTPassInputLayout) findViewById(R.id.new_password_lt);
		nextButton = (Button) findViewById(R.id.btn_next);
		newPassInput.inputLayout.setHint("请设置新登录密码");
		confirmPassInput.inputLayout.setHint("请再次输入新登录密码");
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_next:
				submitNewPassword();
				break;
			case R.id.titleClose:
				finish();
				break;
			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private BDTTitleView titleView;
	private Button nextButton;
	private String phone;
	private String code;
	private BDTPassInputLayout confirmPassInput;
	private BDTPassInputLayout newPassInput;

	/**
	 * Only a six-character floor is checked here, so "abc12" keeps the button disabled; the full
	 * rule is applied by CommonUtil.isPassword on submit.
	 */
	private void updateSubmitState() {
		if (!TextUtils.isEmpty(newPassInput.getText())
			 && newPassInput.getText().length() >= 6
				&& !TextUtils.isEmpty(confirmPassInput.getText())
				&& confirmPassInput.getText().length() >= 6) {
			nextButton.setEnabled(true);
			nextButton.setTextColor(getResources().getColor(R.color.white));
			nextButton.setBackgroundResource(R.drawable.btn_login_normal_bg);
		} else {
			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(R.color.white));
			nextButton.setBackgroundResource(R.drawable.btn_login_hover_bg);
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast, so a mismatch is reported
	 * only after the new password passes isPassword.
	 */
	private void submitNewPassword() {

		String newPassword = newPassInput.getText();

		if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "密码不能为空");
			return;
		}
		if (!CommonUtil.isPassword(newPassword)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "请设置6~12位数字+字母组合密码");
			return;
		}
		if (!TextUtils.equals(newPassword, confirmPassInput.getText())) {
			ToastUtil.Toast(BDTApplication.getInstance(), "两次输入的密码不一致");
			return;
		}
		ChangePasswordRequest request = new ChangePasswordRequest();
		request.mobile = phone;
		request.verificationCode = code;
		request.password = newPassword;

		showLoading("努力加载中...");
		HttpRequests.sendRequest(request, ResultFindPass.class, new HttpTask.Callback<ResultFindPass>() {
			@Override
			public void OnFailed(ResultFindPass t) {
				dismissLoading();
				ToastUtil.Toast(FindPasswordNextActivity.this, t.msg);
			}

			@Override
			public void OnSuccess(ResultFindPass t) {
				dismissLoading();
				ToastUtil.Toast(FindPasswordNextActivity.this, "密码找回成功，请重新登录");
				// User data is reset before the login screen opens, and the "source" extra labels
				// this activity as the caller.
				UserPrefs.resetUserData();
				Intent intent = new Intent(FindPasswordNextActivity.this, LoginActivity.class);
				intent.putExtra("source", "findpasswordActivity");
				startActivityWithAnim(intent);

				// Finishing removes this step from the back stack; FindPasswordActivity is not
				// finished here.
				finish();
			}
		});
	}
}
