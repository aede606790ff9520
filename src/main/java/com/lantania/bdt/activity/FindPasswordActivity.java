/*
 * Runs the first step of a password reset: the user supplies a phone number and an SMS code, and a
 * verified pair is handed to FindPasswordNextActivity. Requesting a code takes three steps in
 * order. checkPhoneAndRequestCode asks the server whether an account exists for the number, an
 * image verification dialog is then shown, and its result goes to requestSmsCode, which sends the
 * SMS request and starts the resend countdown. Text watchers enable the send button when the typed
 * phone number is valid and the next button when both fields are filled. A phone number can be
 * preset through the intent; it is then shown masked and may be locked.
 */
package com.lantania.bdt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.AccountExistRequest;
import com.lantania.bdt.request.VerCodeRequest;
import com.lantania.bdt.request.VerifySmsCodeRequest;
import com.lantania.bdt.result.ResultMsgCode;
import com.lantania.bdt.result.ResultValidPhoneExists;
import com.lantania.bdt.result.ResultValidSmsCode;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.OnCodeSelectListener;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTCodeInputLayout;
import com.lantania.bdt.widget.BDTPhoneInputLayout;
import com.lantania.bdt.widget.BDTTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

public class FindPasswordActivity extends BaseActicity implements View.OnClickListener {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_find_password;
	}

	@Override
	protected void bindListeners() {
		nextButton.setOnClickListener(this);
		phoneInput.phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(phoneInput.phoneInput.getText().toString())) {
					phoneInput.clearButton.setVisibility(View.GONE);
				} else {
					phoneInput.clearButton.setVisibility(View.VISIBLE);
				}
				// Spaces are stripped before validation, so a number typed with spaces still
				// enables the send button.
				if (CommonUtil.isphoneNumber(s.toString().replaceAll(" ", ""))) {
					codeInput.sendButton.setEnabled(true);
					codeInput.sendButton.setTextColor(getResources().getColor(R.color.colorAccent));
				} else {
					codeInput.sendButton.setEnabled(false);
					codeInput.sendButton.setTextColor(getResources().getColor(R.color.color66));
				}
				updateNextButton();
			}
		});

		codeInput.codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateNextButton();
			}
		});

		codeInput.setOnGetCodeListener(new BDTCodeInputLayout.OnGetCodeListener() {
			@Override
			public void onGetCode() {
				checkPhoneAndRequestCode();
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * Raw number from the "mobile_id" extra; the field itself may show only a masked copy of it.
	 */
	private String presetPhone;
	/**
	 * Read from the "mobile_enable" extra and defaulting to true; when false the masked field is
	 * locked and presetPhone is the number actually sent.
	 */
	private boolean presetPhoneEditable;

	@Override
	protected void initView() {
		setupWindow();

		titleView = (BDTTitleView) findViewById(R.id.titleView);
		titleView.hideStatusBar();
		phoneInput = (BDTPhoneInputLayout) findViewById(R.id.phone_input_lo);
		codeInput = (BDTCodeInputLayout) findViewById(R.id.code_input_lo);
		nextButton = (Button) findViewById(R.id.btn_next);

		presetPhone = this.getIntent().getStringExtra("mobile_id");
		presetPhoneEditable = this.getIntent().getBooleanExtra("mobile_enable", true);
		if (presetPhone != null) {
			phoneInput.phoneInput.setEncryption(true);
			// Characters 3 through 6 are replaced, so "13812345678" is shown as "138****5678".
			phoneInput.phoneInput.setText(maskMiddle(presetPhone, 3, 6));
			// The locked field cannot be edited, so the send button is enabled here directly
			// instead of waiting for user input.
			if (!presetPhoneEditable) {
				phoneInput.phoneInput.setEnabled(false);
				phoneInput.clearButton.setVisibility(View.GONE);
				codeInput.sendButton.setEnabled(true);
				codeInput.sendButton.setTextColor(getResources().getColor(R.color.colorAccent));
			} else {
				phoneInput.phoneInput.setEncryption(false);
				phoneInput.phoneInput.setEnabled(true);
				phoneInput.clearButton.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Replaces each character from begin to end inclusive with '*', covering end - begin + 1
	 * positions. Negative, reversed or out-of-range bounds return the input unchanged, so with end
	 * 6 a string shorter than seven characters is not masked.
	 */
	private String maskMiddle(String str, int begin, int end) {
		if (begin < 0 || end < 0 || begin > end || end > str.length() - 1) {
			return str;
		}
		String returnSource = str.trim();

		StringBuilder builder = new StringBuilder(returnSource);

		for (int i = 0, length = end - begin + 1; i < length; i++) {
			int start = begin + i;
			builder.replace(start, start + 1, "*");
		}
		returnSource = builder.toString();
		return returnSource;
	}

	/**
	 * Only requires both fields to be non-empty; the phone format is checked again on click.
	 */
	private void updateNextButton() {
		if (!TextUtils.isEmpty(phoneInput.getText())
				&& !TextUtils.isEmpty(codeInput.getText())) {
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
	 * Uses presetPhone whenever one was passed, even if the field is editable, and otherwise uses
	 * the field text. Only a length of 11 is checked here before the existence request.
	 */
	private void checkPhoneAndRequestCode() {
		String phone = TextUtils.isEmpty(presetPhone) ? phoneInput.getText() : presetPhone;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.Toast(FindPasswordActivity.this, "手机号不能为空");
			return;
		}
		if (phone.length() != 11) {
			ToastUtil.Toast(FindPasswordActivity.this, "请输入正确的手机号");
			return;
		}

		AccountExistRequest request = new AccountExistRequest();
		request.phone = phone;
		HttpRequests.sendRequest(request, ResultValidPhoneExists.class, new HttpTask.Callback<ResultValidPhoneExists>() {
			@Override
			public void OnFailed(ResultValidPhoneExists t) {
				ToastUtil.Toast(FindPasswordActivity.this, t.msg);
			}

			@Override
			public void OnSuccess(ResultValidPhoneExists t) {
				// The image verification dialog is offered only for a registered number. Its
				// listener passes the dialog along so that requestSmsCode can close it once the
				// SMS is sent.
				if (t.data.exist) {
					DialogUtil.showVCodeAlert(FindPasswordActivity.this, new OnCodeSelectListener() {
						@Override
						public void onSelect(Dialog dialog, String code, String imgverCode) {
							requestSmsCode(dialog, code, imgverCode);
						}
					});
				} else {
					ToastUtil.Toast(FindPasswordActivity.this, "账户不存在，请核实手机号码是否正确!");
				}
			}
		});
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_next:
				// With a locked preset the field holds the masked text, so the raw presetPhone is
				// used; otherwise the typed text is read.
				String phone = TextUtils.isEmpty(presetPhone) || presetPhoneEditable ? phoneInput.phoneInput.getString() : presetPhone;
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.Toast(BDTApplication.getInstance(), "手机号不能为空");
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}

				if (!CommonUtil.isphoneNumber(phone)) {
					ToastUtil.Toast(BDTApplication.getInstance(), "请输入正确的手机号");
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}
				verifySmsCode(phone, codeInput.getText());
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
	private BDTPhoneInputLayout phoneInput;
	private BDTCodeInputLayout codeInput;
	private Button nextButton;

	private void requestSmsCode(final Dialog dialog, String code, String imgverCode) {
		// Chooses the number by the same rule as the next button, so the masked text is never
		// sent.
		String phone = TextUtils.isEmpty(presetPhone) || presetPhoneEditable ? phoneInput.phoneInput.getString() : presetPhone;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "手机号不能为空");
			return;
		}

		if (!CommonUtil.isphoneNumber(phone)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "请输入正确的手机号");
			return;
		}
		VerCodeRequest request = new VerCodeRequest();
		request.mobile = phone;
		request.type = "2";
		request.code = code;
		request.imgVerCode = imgverCode;

		// 业务请求
		showLoading("努力加载中...");
		HttpRequests.sendRequest(request, ResultMsgCode.class, new HttpTask.Callback<ResultMsgCode>() {

			@Override
			public void OnFailed(ResultMsgCode t) {
				dismissLoading();
				ToastUtil.Toast(FindPasswordActivity.this, t.msg);
				// The dialog stays open on failure and the send button is re-enabled so the user
				// can retry.
				codeInput.sendButton.setEnabled(true);
			}

			@Override
			public void OnSuccess(ResultMsgCode t) {
				dialog.cancel();
				dismissLoading();
				ToastUtil.Toast(FindPasswordActivity.this, "短信验证码已发送，请注意查收");
				// The dialog is cancelled and the countdown starts only after the server accepts
				// the request.
				codeInput.startCountDown();
			}
		});
	}

	/**
	 * Sends the phone and code for server verification. On success both are forwarded as the
	 * "phone" and "code" extras that FindPasswordNextActivity reads.
	 */
	private void verifySmsCode(final String phone, String code) {
		VerifySmsCodeRequest request = new VerifySmsCodeRequest();
		request.mobile = phone;
		request.smsCode = code;

		showLoading("努力加载中...");
		HttpRequests.sendRequest(request, ResultValidSmsCode.class, new HttpTask.Callback<ResultValidSmsCode>() {
			@Override
			public void OnFailed(ResultValidSmsCode t) {
				ToastUtil.Toast(FindPasswordActivity.this, t.msg + "");
				dismissLoading();
			}

			@Override
			public void OnSuccess(ResultValidSmsCode t) {
				dismissLoading();
				Intent intent = new Intent(FindPasswordActivity.this, FindPasswordNextActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", codeInput.getText());
				startActivity(intent);
			}
		});
	}
}
