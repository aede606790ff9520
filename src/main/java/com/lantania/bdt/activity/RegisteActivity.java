/*
 * Runs the phone-number sign-up screen. Four input widgets call updateSubmitButton on every edit,
 * and it enables the register button only when the fields look filled and plausible. Getting an
 * SMS code runs in order: the code widget's listener calls checkPhoneExists, a free number opens
 * an image-code dialog, and the dialog's selection calls sendVerifyCode, which closes the dialog
 * and starts the countdown on success. Tapping register needs the agreement toggle, then
 * register() checks every field again before posting. A state of "0" stores the returned session
 * in UserPrefs, broadcasts login and callback intents, and opens MainActivity, while initData
 * loads a promotional banner on its own.
 */
package com.lantania.bdt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.AdBannerFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AccountExistRequest;
import com.lantania.bdt.request.AdvertQueryRequest;
import com.lantania.bdt.request.RegisterRequest;
import com.lantania.bdt.request.VerCodeRequest;
import com.lantania.bdt.result.ResultAdBanner;
import com.lantania.bdt.result.ResultMsgCode;
import com.lantania.bdt.result.ResultRegiste;
import com.lantania.bdt.result.ResultValidPhoneExists;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.OnCodeSelectListener;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTCodeInputLayout;
import com.lantania.bdt.widget.BDTPassInputLayout;
import com.lantania.bdt.widget.BDTPhoneInputLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.qcloud.xiaoshipin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteActivity extends BaseActicity implements View.OnClickListener {

	private Button registBtn;

	private BDTPhoneInputLayout phoneInput;
	private BDTCodeInputLayout codeInput;
	private BDTPassInputLayout passwordInput;
	private BDTPassInputLayout confirmPasswordInput;
	private ImageView eyeIcon;

	/**
	 * Flipped by taps on the eye icon or the agreement layout, and register() is only reached
	 * while this is true. It starts false, so each new instance of the screen needs an explicit
	 * opt-in.
	 */
	private boolean agreed = false;

	// banner
	private FrameLayout bannerContainer;
	/**
	 * Found by id in initView. loadAdBanner passes it the banner data and shows or hides
	 * bannerContainer around it.
	 */
	private AdBannerFragment adBannerFragment;

	/**
	 * Checks less than register() does: the phone must be non-empty and pass isphoneNumber, the
	 * code must be non-empty, and both passwords must be at least 6 characters. It does not
	 * compare the two passwords or check the code length. For example, "abc123" and "xyz789"
	 * enable the button, and register() then rejects the mismatch.
	 */
	private void updateSubmitButton(){
		if(TextUtils.isEmpty(phoneInput.getText()) || !CommonUtil.isphoneNumber(phoneInput.getText())
				|| TextUtils.isEmpty(codeInput.getText())
				|| TextUtils.isEmpty(passwordInput.getText())
				|| TextUtils.isEmpty(confirmPasswordInput.getText())
				|| passwordInput.getText().length() < 6
				|| confirmPasswordInput.getText().length() < 6 ){
			registBtn.setEnabled(false);
			registBtn.setTextColor(getResources().getColor(R.color.white));
			registBtn.setBackgroundResource(2131230985);
		}else{
			registBtn.setEnabled(true);
			registBtn.setTextColor(getResources().getColor(R.color.white));
			registBtn.setBackgroundResource(2131230984);
		}
	}

	/**
	 * Requests adverts of type "B". A null or empty list hides the container; otherwise the list
	 * goes to adBannerFragment. Failures are only logged, which leaves the container as the layout
	 * set it.
	 */
	private void loadAdBanner() {
		AdvertQueryRequest r = new AdvertQueryRequest();
		r.advertType = "B";
		HttpRequests.sendRequest(r, ResultAdBanner.class, new HttpTask.Callback<ResultAdBanner>() {
			@Override
			public void OnFailed(ResultAdBanner r) {
				LogUtil.i("dsy", "" + r.msg);
			}

			@Override
			public void OnSuccess(ResultAdBanner r) {
				if (r.getData() == null || r.getData().size() == 0) {
					bannerContainer.setVisibility(View.GONE);
					return;
				}
				bannerContainer.setVisibility(View.VISIBLE);
				adBannerFragment.setBanners(r.getData());
			}
		});
	}

	/**
	 * Second step of the SMS flow, called with the image-code dialog's selection. It checks only
	 * that the phone is non-empty and exactly 11 characters, then sends type "1" with both dialog
	 * codes. The dialog is cancelled and the countdown started only on success. On failure the
	 * dialog stays open and the server message is toasted.
	 */
	private void sendVerifyCode(Dialog dialog,String code,String imgVerCode) {
		String phone = phoneInput.getText();
		codeInput.getText();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "手机号不能为空");
			return;
		}
		if (phone.length() != 11) {
			ToastUtil.Toast(BDTApplication.getInstance(), "请输入正确的手机号");
			return;
		}
		VerCodeRequest r = new VerCodeRequest();
		r.mobile = phone;
		r.type = "1";
		r.code = code;
		r.imgVerCode = imgVerCode;

		// Both callbacks below dismiss this indicator.
		showLoading("努力加载中...");

		HttpRequests.sendRequest(r, ResultMsgCode.class, new HttpTask.Callback<ResultMsgCode>() {

			@Override
            public void OnFailed(ResultMsgCode r) {
				dismissLoading();
				ToastUtil.Toast(BDTApplication.getInstance(), r.msg);
            }

			@Override
			public void OnSuccess(ResultMsgCode r) {
				dialog.cancel();
				dismissLoading();
				ToastUtil.Toast(RegisteActivity.this,"短信验证码已发送，请注意查收");
				codeInput.startCountDown();
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: empty phone, phone
	 * format, empty code, code length exactly 6, empty password, isPassword, then equality with
	 * the confirmation. The request with phone, code and password is sent only when all of them
	 * pass.
	 */
	private void register(){
		final String phone = phoneInput.getText();
		String verCode = codeInput.getText();
		String password = passwordInput.getText();
		String passwordConfirm = confirmPasswordInput.getText();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "手机号不能为空");
			return;
		}
		if (!CommonUtil.isphoneNumber(phone)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "手机号格式不正确");
			return;
		}
		if (TextUtils.isEmpty(verCode)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "短信验证码不能为空");
			return;
		}
		if (verCode.length() != 6) {
			ToastUtil.Toast(BDTApplication.getInstance(), "请输入6位短信验证码");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.Toast(BDTApplication.getInstance(), "密码不能为空");
			return;
		}
		if(!CommonUtil.isPassword(password)){
			ToastUtil.Toast(BDTApplication.getInstance(), "请设置6~12位数字+字母组合密码");
			return;
		}
		if(!password.equals(passwordConfirm)){
			ToastUtil.Toast(BDTApplication.getInstance(), "密码输入不一致，请核实重新输入");
			return;
		}
		RegisterRequest registerRequestNew = new RegisterRequest();
		registerRequestNew.mobile = phone;
		registerRequestNew.verCode = verCode;
		registerRequestNew.password = password;

		showLoading("努力加载中...");

		HttpRequests.sendRequest(registerRequestNew, ResultRegiste.class,new HttpTask.Callback<ResultRegiste>() {

			// The analytics event with is_success true and the signup_time profile property are
			// recorded before r.state is checked. They are therefore sent on every OnSuccess
			// callback, including ones whose state is not "0".
			@Override
			public void OnSuccess(ResultRegiste r) {
				dismissLoading();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("is_success", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AnalysisUtil.addEvent("Reg_RegSuccess", jsonObject);
				try {
					JSONObject properties = new JSONObject();
					properties.put("signup_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					SensorsDataAPI.sharedInstance().profileSet(properties);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// "0" is the only state handled as a finished sign-up. Any other state toasts the
				// server message and stays on this screen.
				if("0".equals(r.state)){

					UserPrefs.setUserLoginType(false);

					// The session, the typed phone and password, and the per-user flags from
					// r.data are saved before the broadcasts and the MainActivity launch below, so
					// those steps run with the new user already stored.
					UserPrefs.saveLogin(r.data);
					UserPrefs.setUserPhone(phone);
					UserPrefs.setUserPass(password);
					UserPrefs.setRealNameState(Boolean.valueOf(r.data.realstate));
					UserPrefs.setUserSource(r.data.userSource);
					UserPrefs.syncMessageIds(phone);
					Boolean.parseBoolean(r.data.certState);
					// The fee switch is true only for the exact string "true"; any other value,
					// including null, gives false.
					UserPrefs.setFeeSwitch("true".equals(r.data.showEye) ? true : false);
					UserPrefs.setShowEye(r.data.showEye);
					UserPrefs.setShowCenterTab(r.data.preferential);
					UserPrefs.setHomeTabName(r.data.preferentialName);
					UserPrefs.setSupportDeleteUser(r.data.isSupportDelete);
					UserPrefs.setHomeTabLink(r.data.preferentialUrl);
					LogUtil.i("xxx","agentCode:  " +r.data.agentCode);
					ToastUtil.Toast(RegisteActivity.this,"注册成功");
					// LoginType 2 and the token go to LoginAction receivers. callBackType 11
					// matches the broadcast sent when the screen is left by back or close.
					Intent intent = new Intent("LoginAction");
					intent.putExtra("Token", r.data.token);
					intent.putExtra("LoginType", 2);
					LocalBroadcastManager.getInstance(RegisteActivity.this).sendBroadcast(intent);
					Intent callBackIntent = new Intent("callBackAction");
					callBackIntent.putExtra("callBackType", 11);
					LocalBroadcastManager.getInstance(RegisteActivity.this).sendBroadcast(callBackIntent);
					Intent intent1 = new Intent(RegisteActivity.this, MainActivity.class);
					startActivityWithAnim(intent1);
					// Tells a caller that started this screen for a result that registration
					// finished, before the screen closes.
					setResult(Activity.RESULT_OK);
					finish();
				}else {
					ToastUtil.Toast(RegisteActivity.this, "" + r.msg);
				}
			}

			// The failure path toasts the message, then records the same event name with
			// is_success false and the same signup_time property.
			@Override
			public void OnFailed(ResultRegiste r) {
				ToastUtil.Toast(BDTApplication.getInstance(), "" + r.msg);
				dismissLoading();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("is_success", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AnalysisUtil.addEvent("Reg_RegSuccess", jsonObject);
				try {
					JSONObject properties = new JSONObject();
					properties.put("signup_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					SensorsDataAPI.sharedInstance().profileSet(properties);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * First step of the SMS flow. A taken number only gets a toast, and a free one opens the
	 * image-code dialog, whose selection goes on to sendVerifyCode. A failed lookup does nothing,
	 * so no dialog appears.
	 */
	private void checkPhoneExists(String phone) {
		AccountExistRequest request = new AccountExistRequest();
		request.phone = phone;
		HttpRequests.sendRequest(request, ResultValidPhoneExists.class, new HttpTask.Callback<ResultValidPhoneExists>() {
			@Override
			public void OnFailed(ResultValidPhoneExists r) {
			}

			@Override
			public void OnSuccess(ResultValidPhoneExists r) {
				if (r.data.exist) {
					ToastUtil.Toast(BDTApplication.getInstance(), "该手机号码已被占用");
				} else {
					DialogUtil.showVCodeAlert(RegisteActivity.this, new OnCodeSelectListener() {
						@Override
						public void onSelect(Dialog dialog, String code, String imgVerCode) {
							sendVerifyCode(dialog, code, imgVerCode);
						}
					});
				}
			}
		});
	}

	private void openAgreement() {
		Intent intent = new Intent(this, WebViewActivity.class);
	 	intent.putExtra("url", UrlConfig.userProtocolUrl);
		startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return 2131492997;
	}

	/**
	 * Marks the result as cancelled before the base back handling, then broadcasts callBackType
	 * 11, as onBackPressed and the close button also do.
	 */
	@Override
	public void onBackClick() {
		setResult(Activity.RESULT_CANCELED);
		super.onBackClick();
		Intent intent = new Intent("callBackAction");
		intent.putExtra("callBackType", 11);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	protected void initData() {
		loadAdBanner();
	}

	/**
	 * Finds the widgets and the banner fragment. bindListeners and updateSubmitButton read these
	 * fields, so this method must run before them. The updateSubmitButton call at the end disables
	 * the button for the empty form.
	 */
	@Override
	protected void initView() {
		setupWindow();
		phoneInput = (BDTPhoneInputLayout) findViewById(R.id.et_register_mobile);
		codeInput = (BDTCodeInputLayout) findViewById(R.id.et_vercode);
		passwordInput = (BDTPassInputLayout) findViewById(R.id.et_register_psw);
		confirmPasswordInput = (BDTPassInputLayout) findViewById(R.id.et_register_confirm_psw);
		confirmPasswordInput.inputLayout.setHint("请再次输入登录密码");
		eyeIcon = (ImageView) findViewById(R.id.check_eye_image);
		registBtn = (Button) findViewById(R.id.btn_register);

		bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
		adBannerFragment = (AdBannerFragment) getSupportFragmentManager().findFragmentById(R.id.vp_banner);


		// Pan mode moves the window so the focused field stays visible instead of resizing the
		// layout when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		updateSubmitButton();
		AnalysisUtil.addEvent("Reg_RegPageView");
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
		Intent intent = new Intent("callBackAction");
		intent.putExtra("callBackType", 11);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ll_back:
				Intent callBackIntent = new Intent("callBackAction");
				callBackIntent.putExtra("callBackType", 11);
				LocalBroadcastManager.getInstance(this).sendBroadcast(callBackIntent);
				finish();
				break;
			case R.id.btn_register:
				if (!agreed) {
					ToastUtil.Toast(BDTApplication.getInstance(), "请先勾选《用户协议》《隐私政策》");
					break;
				}
				register();
				break;
			case R.id.tv_goLogin:
				// The same intent carries the typed phone as mobileId, both as this screen's
				// result and into the new LoginActivity.
				Intent intent = new Intent();
				intent.putExtra("mobileId", phoneInput.getText());
				setResult(Activity.RESULT_OK, intent);
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.check_agreement_text:
				openAgreement();
				break;
			case R.id.check_protocal_text: {
				Intent privacyIntent = new Intent(this, WebViewActivity.class);
				privacyIntent.putExtra("url", UrlConfig.privacyProtocolUrl);
				startActivity(privacyIntent);
				break;
			}
			case R.id.check_eye_image:
			// Both views flip the agreement flag and swap the icon to show the new state.
			case R.id.layout_agreement:
				agreed = !agreed;
				if (agreed) {
					eyeIcon.setImageResource(2131231222);
				} else {
					eyeIcon.setImageResource(2131231223);
				}

				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * If prefs report that the user is not logged out, this screen closes on returning to the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!UserPrefs.isLoggedOut()){
			finish();
		}
	}

	/**
	 * Wires the clicks to onClick and adds text watchers that call updateSubmitButton after every
	 * edit, so the button state follows the fields as they change.
	 */
	@Override
	protected void bindListeners() {
		registBtn.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.check_agreement_text).setOnClickListener(this);
		findViewById(R.id.tv_goLogin).setOnClickListener(this);
		findViewById(R.id.check_protocal_text).setOnClickListener(this);

		phoneInput.phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(phoneInput.phoneInput.getText())){
					phoneInput.clearButton.setVisibility(View.VISIBLE);
				}else {
					phoneInput.clearButton.setVisibility(View.GONE);
				}
				// Spaces are removed before the check, so spaces in the typed text do not affect
				// whether the send-code button is enabled.
				if(CommonUtil.isphoneNumber(s.toString().replaceAll(" ",""))){
					codeInput.sendButton.setEnabled(true);
					codeInput.sendButton.setTextColor(getResources().getColor(R.color.colorAccent));
				}else {
					codeInput.sendButton.setEnabled(false);
					codeInput.sendButton.setTextColor(getResources().getColor(2131100000));
				}
				updateSubmitButton();
			}
		});

		passwordInput.passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(passwordInput.passwordInput.getText().toString())){
					passwordInput.clearButton.setVisibility(View.VISIBLE);
				}else {
					passwordInput.clearButton.setVisibility(View.GONE);
				}
				updateSubmitButton();
			}
		});

		confirmPasswordInput.passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(confirmPasswordInput.passwordInput.getText().toString())){
					confirmPasswordInput.clearButton.setVisibility(View.VISIBLE);
				}else {
					confirmPasswordInput.clearButton.setVisibility(View.GONE);
				}
				updateSubmitButton();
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
				updateSubmitButton();
			}
		});
		// The get-code button starts the SMS flow with the existence check rather than sending a
		// code directly.
		codeInput.setOnGetCodeListener(new BDTCodeInputLayout.OnGetCodeListener() {
			@Override
			public void onGetCode() {
				checkPhoneExists(phoneInput.getText());
			}
		});

		eyeIcon.setOnClickListener(this);
		findViewById(R.id.layout_agreement).setOnClickListener(this);


	}


}
