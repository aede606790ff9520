/*
 * Login screen with two modes, SMS-code login and password login, switched by two tabs; loginMode
 * holds 0 for the code view and 1 for the password view. Text watchers re-run the two update
 * methods on every edit, so each button is enabled only while its input can be sent. Asking for an
 * SMS code first checks that the account exists through ValidPhoneCallback and CodeSelectListener,
 * and only then does sendSmsCodeAfterVerify send the code with the image-code answer. A successful
 * login writes the account data to UserPrefs, sends local broadcasts, may run the pending
 * SingleCall, and finishes. The overridden finish then either cancels that call or reports
 * RESULT_OK. Two local receivers are registered in initData and removed in onDestroy.
 */
package com.lantania.bdt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AccountExistRequest;
import com.lantania.bdt.request.LoginRequest;
import com.lantania.bdt.request.SmsLoginRequest;
import com.lantania.bdt.request.VerCodeRequest;
import com.lantania.bdt.result.ResultLogin;
import com.lantania.bdt.result.ResultMsgCode;
import com.lantania.bdt.result.ResultValidPhoneExists;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.WxAuthUtil;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.widget.BDTCodeInputLayout;
import com.lantania.bdt.widget.BDTPassInputLayout;
import com.lantania.bdt.widget.BDTPhoneInputLayout;
import com.lantania.bdt.widget.BDTTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActicity implements View.OnClickListener {

    private BDTPhoneInputLayout passwordPhoneInput;
    private BDTPassInputLayout passwordInput;
    private Button loginButton;
    private TextView registerView;
    private TextView forgotPasswordView;
    private LinearLayout passwordLayout;
    private BDTTitleView titleView;

    private BDTPhoneInputLayout codePhoneInput;
    private BDTCodeInputLayout codeInput;
    private Button codeLoginButton;
    private LinearLayout codeLoginLayout;
    private boolean pendingFlagValue = false;
    /**
     * Phone number from the intent extra "mobileId"; when present it replaces the last-used
     * number, but only in the password phone field.
     */
    private String mobileId;
    /**
     * Intent extra "source": "source_valid" makes a successful login run the pending SingleCall,
     * and "setpwd" or "findpasswordActivity" make finish open MainActivity afterwards.
     */
    private String source;
    private SetPasswordReceiver setPasswordReceiver;
    private LoginFinishReceiver loginFinishReceiver;
    private boolean singleMode;
    /**
     * 0 while the SMS-code layout is shown and 1 while the password layout is shown; handleBack,
     * the tab clicks and SetPasswordReceiver read or set it.
     */
    private int loginMode = 0;
    private ImageView modeIcon;
    private TextView modeTitle;
    private LinearLayout otherLoginLayout;
    private View codeTab;
    private AppCompatTextView codeTabText;
    private View codeTabIndicator;
    private View passwordTab;
    private AppCompatTextView passwordTabText;
    private View passwordTabIndicator;


    @Override
    protected int getLayoutId() {
        return 2131492951;
    }

    @Override
    protected void initData() {
        // Local broadcasts reach only receivers registered in this process; onDestroy unregisters
        // both receivers and skips any that is still null.
        IntentFilter mFilter = new IntentFilter("set_password_show");
        setPasswordReceiver = new SetPasswordReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(setPasswordReceiver, mFilter);

        IntentFilter mFilter2 = new IntentFilter("CheckLoginFinish");
        loginFinishReceiver = new LoginFinishReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(loginFinishReceiver, mFilter2);
    }

    @Override
    protected void initView() {
        setupWindow();
        titleView = findViewById(R.id.title_view);
        titleView.hideStatusBar();

        passwordPhoneInput = findViewById(R.id.phone_input);
        passwordInput = findViewById(R.id.pass_input_layout); // pass_input is the widget's own EditText
        passwordInput.inputLayout.setHint("请输入登录密码");
        loginButton = findViewById(R.id.btn_login);
        codeLoginButton = findViewById(R.id.btn_code_login);
        codePhoneInput = findViewById(R.id.phone_code_input);
        codeInput = findViewById(R.id.code_input);

        mobileId = getIntent().getStringExtra("mobileId");
        source = getIntent().getStringExtra("source");

        singleMode = getIntent().getBooleanExtra("single", false);
        codeLoginLayout = findViewById(R.id.code_login_layout);
        passwordLayout = findViewById(R.id.login_layout);
        registerView = findViewById(R.id.tv_register);
        modeIcon = findViewById(R.id.mode_icon);
        modeTitle = findViewById(R.id.tv_mode_title);

        // 用上次登录的手机号填充两个输入框
        if (!TextUtils.isEmpty(UserPrefs.getLastMobile())) {
            // The saved number fills both phone fields, and the code button state is refreshed so
            // the get-code button matches the prefilled number.
            passwordPhoneInput.setText(UserPrefs.getLastMobile());
            codePhoneInput.setText(UserPrefs.getLastMobile());
            updateCodeLoginButton();
        } else {
            passwordPhoneInput.setText("");
        }

        // Runs after the saved-number step, so a mobileId from the intent wins over the last
        // login's number in the password phone field.
        if (!TextUtils.isEmpty(mobileId)) {
            passwordPhoneInput.setText(mobileId);
        }
        forgotPasswordView = findViewById(R.id.tv_forgot_password);

        otherLoginLayout = findViewById(R.id.other_login_layout);
        codeTab = findViewById(R.id.code_tab);
        codeTabText = findViewById(R.id.code_tab_text);
        codeTabIndicator = findViewById(R.id.code_tab_indicator);
        passwordTab = findViewById(R.id.password_tab);
        passwordTabText = findViewById(R.id.password_tab_text);
        passwordTabIndicator = findViewById(R.id.password_tab_indicator);

        bindOtherLoginClick();

        // Sets both buttons from whatever text the fields already hold, before any edit happens.
        updatePasswordLoginButton();
        updateCodeLoginButton();
        // The title bar's back arrow goes through handleBack, the same path as the system back
        // key, so in password mode it returns to the code view instead of closing.
        titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
            @Override
            public void onBackClick() {
                handleBack();
            }
        });

        // 打点
        AnalysisUtil.addEvent("Login_LoginPageView");
    }

    @Override
    protected void bindListeners() {
        loginButton.setOnClickListener(this);
        codeLoginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);

        // Each phone and password watcher shows its field's clear button only while the field has
        // text, then re-evaluates the matching login button, so the buttons follow every edit.
        passwordPhoneInput.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(passwordPhoneInput.phoneInput.getText())) {
                    passwordPhoneInput.clearButton.setVisibility(View.GONE);
                } else {
                    passwordPhoneInput.clearButton.setVisibility(View.VISIBLE);
                }
                updatePasswordLoginButton();
            }
        });

        passwordInput.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(passwordInput.passwordInput.getText())) {
                    passwordInput.clearButton.setVisibility(View.GONE);
                } else {
                    passwordInput.clearButton.setVisibility(View.VISIBLE);
                }
                updatePasswordLoginButton();
            }
        });

        codePhoneInput.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(codePhoneInput.phoneInput.getText())) {
                    codePhoneInput.clearButton.setVisibility(View.GONE);
                } else {
                    codePhoneInput.clearButton.setVisibility(View.VISIBLE);
                }
                updateCodeLoginButton();
            }
        });

        // The code field has no clear-button handling here; it only refreshes the code login
        // button.
        codeInput.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCodeLoginButton();
            }
        });

        findViewById(R.id.btn_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // WeChat login is started through WxAuthUtil; no result of it is handled in this
                // class.
                WxAuthUtil.reqAuth();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        codeTab.setOnClickListener(this);
        passwordTab.setOnClickListener(this);


        // 发送短信验证码
        codeInput.setOnGetCodeListener(new BDTCodeInputLayout.OnGetCodeListener() {
            @Override
            public void onGetCode() {
                // Tapping the widget's get-code button starts the phone check and the existence
                // check, not the SMS send itself.
                requestSmsCode();
            }
        });
    }


    /**
     * Step one of sending an SMS code asks the server whether the account exists.
     * ValidPhoneCallback keeps this request, so the same number later reaches
     * sendSmsCodeAfterVerify even if the field is edited meanwhile.
     */
    private void checkPhoneExists(String phone) {
        AccountExistRequest request = new AccountExistRequest();
        request.phone = phone;
        HttpRequests.sendRequest(request, ResultValidPhoneExists.class,
                new ValidPhoneCallback(this, request));
    }

    /**
     * Final step, called by CodeSelectListener once the image-code dialog returns a choice. It
     * sends a VerCodeRequest with type "9", the phone number checked in step one, and both dialog
     * values. On failure the dialog stays open so the user can try again; on success the dialog is
     * cancelled and the widget's countdown starts.
     */
    final void sendSmsCodeAfterVerify(final Dialog dialog, String phone, String codeSelect, String imgVCode) {
        final VerCodeRequest mCodeRequest = new VerCodeRequest();
        mCodeRequest.mobile = phone;
        mCodeRequest.type = "9";
        mCodeRequest.code = codeSelect;
        mCodeRequest.imgVerCode = imgVCode;
        showLoading("努力加载中...");
        HttpRequests.sendRequest(mCodeRequest, ResultMsgCode.class,
                new Callback<ResultMsgCode>() {
                    @Override
                    public void OnFailed(ResultMsgCode result) {
                        dismissLoading();
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of throwing.
                        ToastUtil.Toast(BDTApplication.getInstance(), result.msg + "");
                    }

                    @Override
                    public void OnSuccess(ResultMsgCode result) {
                        dismissLoading(); // 关闭提示框
                        dialog.cancel(); // 同时销毁dialog提示窗口
                        codeInput.startCountDown();
                        ToastUtil.Toast(BDTApplication.getInstance(), "短信验证码已发送，请注意查收");
                    }
                });
    }


    private void requestSmsCode() {
        String phone = codePhoneInput.getText();
        // A malformed number is rejected with a toast, so no server call is made for it.
        if (!CommonUtil.isphoneNumber(phone)) {
            ToastUtil.Toast(BDTApplication.getInstance(), "手机号格式不正确");
            return;
        }
        checkPhoneExists(phone);
    }


    private void openFindPassword() {
        startActivityWithAnim(this, FindPasswordActivity.class, null);
    }

    private void openRegister() {
        // Stored user data is cleared before registration opens.
        UserPrefs.resetUserData();
        startActivity(new Intent(this, RegisteActivity.class));
    }


    /**
     * In password mode (1), back restores the code-login layout and sets mode 0 instead of
     * leaving. In code mode it closes the screen through the overridden finish.
     */
    private void handleBack() {
        if (loginMode == 1) {
            modeTitle.setText("验证码");
            modeIcon.setImageResource(2131231576);
            codeLoginLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            loginMode = 0;
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void updatePasswordLoginButton() {
        // Enabled only when the phone field is non-empty and passes CommonUtil.isphoneNumber, and
        // the password has at least 6 characters. For example, a 5-character password keeps the
        // button disabled whatever the phone is. Text stays white in both states; only the
        // background and the enabled flag change.
        if (TextUtils.isEmpty(passwordPhoneInput.getText())
                || !CommonUtil.isphoneNumber(passwordPhoneInput.getText())
                || TextUtils.isEmpty(passwordInput.getText())
                || passwordInput.getText().length() < 6) {
            // 不可用
            loginButton.setBackgroundResource(2131230985);
            loginButton.setTextColor(getResources().getColor(R.color.white));
            loginButton.setEnabled(false);
        } else {
            // 可用
            loginButton.setBackgroundResource(2131230984);
            loginButton.setTextColor(getResources().getColor(R.color.white));
            loginButton.setEnabled(true);
        }
    }

    private void updateCodeLoginButton() {
        // Spaces are removed before the format check, so "138 0013 8000" is tested as
        // "13800138000"; this check governs only the get-code button.
        String phone = codePhoneInput.getText().toString().replaceAll(" ", "");
        if (!CommonUtil.isphoneNumber(phone)) {
            codeInput.sendButton.setEnabled(false);
            codeInput.sendButton.setTextColor(getResources().getColor(2131100000));
        } else {
            codeInput.sendButton.setEnabled(true);
            codeInput.sendButton.setTextColor(getResources().getColor(R.color.colorAccent));
        }

        // The code login button needs only a non-empty code and a non-empty phone field; the
        // number's format plays no part in this check.
        String code = codeInput.getText();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(codePhoneInput.getText())) {
            // 不可用
            codeLoginButton.setBackgroundResource(2131230985);
            codeLoginButton.setTextColor(getResources().getColor(R.color.white));
            codeLoginButton.setEnabled(false);
        } else {
            // 可用
            codeLoginButton.setBackgroundResource(2131230984);
            codeLoginButton.setTextColor(getResources().getColor(R.color.white));
            codeLoginButton.setEnabled(true);
        }
    }


    private void bindOtherLoginClick() {
        // Clicks on this area are only reported to Sensors analytics; no login is started.
        otherLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns true when the user is logged in. Otherwise it starts this activity and returns
     * false, and callers should stop their action. Starting an activity from a non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP closes activities above an existing
     * LoginActivity in the task.
     */
    public static boolean redirectToLoginIfNeeded(Context context) {
        if (UserPrefs.isLoggedOut()) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Checks for an empty phone, then the phone format, then an empty password, and toasts the
     * first failure. The 6-character password minimum is enforced only by the button state.
     */
    private void loginWithPassword() {
        final String phone = passwordPhoneInput.getText();
        final String pass = passwordInput.getText();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.Toast(BDTApplication.getInstance(), "手机号不能为空");
            return;
        }

        if (!CommonUtil.isphoneNumber(phone)) {
            ToastUtil.Toast(BDTApplication.getInstance(), "手机号格式不正确");
            return;
        }

        if (TextUtils.isEmpty(pass)) {
            ToastUtil.Toast(BDTApplication.getInstance(), "密码不能为空");
            return;
        }

        // Both callbacks dismiss the loading dialog, so every outcome of the request closes it.
        showLoading("努力加载中...");
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.name = phone;
        loginRequest.pass = pass;

        HttpRequests.sendRequest(
                loginRequest, ResultLogin.class,
                new Callback<ResultLogin>() {
                    @Override
                    public void OnFailed(ResultLogin result) {
                        ToastUtil.Toast(BDTApplication.getInstance(), result.msg + "");
                        dismissLoading();
                        // A failure logs a Login_Login event with is_success false and login_mode
                        // marking password login.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("is_success", false);
                            object.put("login_mode", "密码");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisUtil.addEvent("Login_Login", object);
                    }

                    @Override
                    public void OnSuccess(ResultLogin result) {
                        // 埋点
                        JSONObject object = new JSONObject();
                        try {
                            object.put("is_success", true);
                            object.put("login_mode", "密码");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisUtil.addEvent("Login_Login", object);
                        dismissLoading();
                        // FALSE marks password login; the SMS path stores TRUE.
                        UserPrefs.setUserLoginType(Boolean.FALSE);
                        // The login data is saved before finish runs, so finish's logged-out check
                        // sees the stored state.
                        UserPrefs.saveLogin(result.data);
                        UserPrefs.setUserPhone(loginRequest.name);
                        UserPrefs.setUserPass(loginRequest.pass);
                        // Remembered so that initView can prefill both phone fields next time.
                        UserPrefs.setLastMobile(loginRequest.name);
                        // Boolean.valueOf and parseBoolean give true only for the text "true" in
                        // any letter case; null or any other text gives false.
                        UserPrefs.setRealNameState(Boolean.valueOf(result.data.realstate));
                        UserPrefs.setUserSource(result.data.userSource);
                        // 同步该帐号的消息ID
                        UserPrefs.syncMessageIds(loginRequest.name);
                        // 是否开通团队
                        UserPrefs.setHaveTeam(Boolean.parseBoolean(result.data.isHaveTeam));
                        // 是否设置了交易密码
                        UserPrefs.setPasswordSet(Boolean.valueOf(result.data.payState));
                        boolean certState = Boolean.parseBoolean(result.data.certState);
                        boolean isInner = Boolean.parseBoolean(result.data.isInnner);

                        // 手机费用显示开关
                        UserPrefs.setFeeSwitch("true".equals(result.data.showEye));
                        //保存show_eye
                        UserPrefs.setShowEye(result.data.showEye);
                        // 是否展示专享
                        UserPrefs.setShowCenterTab(result.data.preferential);
                        // 专享页名称
                        UserPrefs.setHomeTabName(result.data.preferentialName);

                        UserPrefs.setSupportDeleteUser(result.data.isSupportDelete);
                        //专享页链接
                        UserPrefs.setHomeTabLink(result.data.preferentialUrl);

                        ToastUtil.Toast(LoginActivity.this, "登录成功");
                        // 发送登录广播
                        Intent intent = new Intent("LoginAction");
                        // The LoginAction broadcast carries the token and LoginType 2; SMS login
                        // sends the same value.
                        intent.putExtra("Token", result.data.token);
                        intent.putExtra("LoginType", 2);
                        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
                        // callBackAction with callBackType 11 goes out after LoginAction to any
                        // local listener.
                        Intent intent3 = new Intent("callBackAction");
                        intent3.putExtra("callBackType", 11);
                        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent3);
                        // The pending SingleCall runs only when the screen was opened with source
                        // "source_valid". It runs before finish, and finish's cancel applies only
                        // while UserPrefs reports a logged-out user.
                        if (source != null && source.equals("source_valid")) {
                            SingleCall.getInstance().doSuccessHandleBeforeNextStep();
                            SingleCall.getInstance().doCall();
                        }
                        finish();
                    }
                });
    }

    /**
     * Sends the phone field's current text and the code without the checks loginWithPassword
     * makes. The click path relies on the button being enabled only when both fields have text.
     */
    private void loginWithSmsCode(final String code) {
        showLoading("努力加载中...");
        final SmsLoginRequest loginRequest = new SmsLoginRequest();
        loginRequest.mobile = codePhoneInput.getText();
        loginRequest.verCode = code;

        HttpRequests.sendRequest(
                loginRequest, ResultLogin.class,
                new Callback<ResultLogin>() {
                    @Override
                    public void OnFailed(ResultLogin result) {
                        ToastUtil.Toast(LoginActivity.this, result.msg);
                        dismissLoading();

                        JSONObject object = new JSONObject();
                        try {
                            object.put("is_success", false);
                            object.put("login_mode", "短信");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisUtil.addEvent("Login_Login", object);
                    }

                    @Override
                    public void OnSuccess(ResultLogin result) {
                        dismissLoading();
                        // Stores fewer fields than password login: no password, last mobile,
                        // show_eye value or message-ID sync. The login type stored is TRUE.
                        UserPrefs.saveLogin(result.data);
                        UserPrefs.setUserPhone(loginRequest.mobile);
                        UserPrefs.setUserLoginType(Boolean.TRUE);
                        UserPrefs.setRealNameState(Boolean.valueOf(result.data.realstate));
                        UserPrefs.setUserSource(result.data.userSource);
                        // 是否开通团队
                        UserPrefs.setHaveTeam(Boolean.parseBoolean(result.data.isHaveTeam));
                        // 是否设置了交易密码
                        UserPrefs.setPasswordSet(Boolean.valueOf(result.data.payState));
                        final boolean certState = Boolean.parseBoolean(result.data.certState);
                        final boolean isInner = Boolean.parseBoolean(result.data.isInnner);
                        // 手机费用显示开关
                        UserPrefs.setFeeSwitch("true".equals(result.data.showEye));
                        // 是否展示专享
                        UserPrefs.setShowCenterTab(result.data.preferential);
                        // 专享页名称
                        UserPrefs.setHomeTabName(result.data.preferentialName);

                        UserPrefs.setSupportDeleteUser(result.data.isSupportDelete);
                        //专享页链接
                        UserPrefs.setHomeTabLink(result.data.preferentialUrl);

                        ToastUtil.Toast(LoginActivity.this, "登录成功");
                        // 发送登录广播
                        Intent intent = new Intent("LoginAction");
                        intent.putExtra("Token", result.data.token);
                        intent.putExtra("LoginType", 2);
                        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
                        Intent intent3 = new Intent("callBackAction");
                        intent3.putExtra("callBackType", 11);
                        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent3);
                        if (source != null && source.equals("source_valid")) {
                            SingleCall.getInstance().doSuccessHandleBeforeNextStep();
                            SingleCall.getInstance().doCall();
                        }
                        // 埋点
                        JSONObject object = new JSONObject();
                        // The success event is logged after the broadcasts, just before finish.
                        try {
                            object.put("is_success", true);
                            object.put("login_mode", "短信");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisUtil.addEvent("Login_Login", object);
                        finish();
                    }
                });
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tracking call at the end runs for every click, including ids that match no case.
        switch (v.getId()) {
            case R.id.btn_login:
                loginWithPassword();
                break;
            case R.id.tv_register:
                openRegister();
                break;
            case R.id.tv_forgot_password:
                openFindPassword();
                break;
            case R.id.password_tab:
                // The password tab highlights its own text and indicator, shows the password
                // layout and sets mode 1, so back then returns to the code view.
                codeTabText.setTextColor(getResources().getColor(2131099995));
                codeTabIndicator.setVisibility(View.INVISIBLE);
                passwordTabText.setTextColor(getResources().getColor(2131100002));
                passwordTabIndicator.setVisibility(View.VISIBLE);
                modeTitle.setText("账号密码");
                modeIcon.setImageResource(2131231569);
                codeLoginLayout.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                loginMode = 1;
                updateCodeLoginButton();
                break;
            case R.id.code_tab:
                // The code tab hides the password login button and layout and sets mode 0.
                codeTabText.setTextColor(getResources().getColor(2131100002));
                codeTabIndicator.setVisibility(View.VISIBLE);
                passwordTabText.setTextColor(getResources().getColor(2131099995));
                passwordTabIndicator.setVisibility(View.INVISIBLE);
                modeTitle.setText("验证码");
                modeIcon.setImageResource(2131231576);
                codeLoginLayout.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                loginMode = 0;
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_code_login:
                // The code is read directly from the widget's EditText and passed on without
                // checks.
                String code = codeInput.codeInput.getText().toString();
                loginWithSmsCode(code);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK puts the returned "mobileId" extra into the password
        // phone field.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                passwordPhoneInput.setText(data.getStringExtra("mobileId"));
            }
        }
    }

    /**
     * Every call to finish, whether from back, a successful login or LoginFinishReceiver, settles
     * the pending SingleCall: it is cancelled while the user is logged out, and otherwise
     * RESULT_OK is set for the caller.
     */
    @Override
    public void finish() {
        // 未登录时取消等待中的回调
        if (UserPrefs.isLoggedOut()) {
            SingleCall.getInstance().handleCancel();
        } else { // 如果已经登录。告诉调用方
            setResult(RESULT_OK);
        }
        super.finish();

        // After the screen closes, a source of "setpwd" or "findpasswordActivity" opens
        // MainActivity next.
        if ("setpwd".equals(source) || "findpasswordActivity".equals(source)) {
            startActivityWithAnim(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Handles the "set_password_show" local broadcast by showing the code-login layout and setting
     * mode 0.
     */
    private class SetPasswordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            modeTitle.setText("验证码");
            modeIcon.setImageResource(2131231576);
            codeLoginLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            loginMode = 0;
        }
    }


    /**
     * On "CheckLoginFinish", runs the pending SingleCall's success step and then the call itself,
     * and closes this screen.
     */
    private class LoginFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SingleCall.getInstance().doSuccessHandleBeforeNextStep();
            SingleCall.getInstance().doCall();

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers registered with LocalBroadcastManager stay held by the manager until they are
        // unregistered, so both are removed here.
        if (setPasswordReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(setPasswordReceiver);
        }
        if (loginFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginFinishReceiver);
        }
    }
}
