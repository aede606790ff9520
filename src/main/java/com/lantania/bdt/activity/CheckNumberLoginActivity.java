/*
 * Logs a user in with a six-digit SMS code for the phone number passed in the launching intent.
 * Opening the screen starts a 60-second countdown that keeps the resend control disabled. Once the
 * countdown ends, resending asks for an image code through a dialog and restarts the countdown
 * after the new SMS has been sent. Entering all six digits sends the login request. On failure the
 * input is cleared and the server message is shown; on success the returned account data is
 * written to UserPrefs, three local broadcasts are sent and the screen closes.
 */
package com.lantania.bdt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.SmsLoginRequest;
import com.lantania.bdt.request.VerCodeRequest;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.result.ResultLogin;
import com.lantania.bdt.result.ResultMsgCode;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.OnCodeSelectListener;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.BaseBottomDialog;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.messagecheck.VerificationCodeView;

/**
 * 通过验证码登录
 * 输入验证码登录
 */
public class CheckNumberLoginActivity extends BaseActicity implements View.OnClickListener  {

    /**
     * Title bar whose back action and right-side action both close the screen; the back action is
     * wired in bindListeners and the right action in initTitleListener.
     */
    private BDTTitleView titleView;
    private VerificationCodeView verificationCodeView;
    /**
     * Only displays the number from the intent; the login and resend requests read the number
     * field, not this view's text.
     */
    private NumberEditText numberEditText;

    private TextView resendView,helpView,errorView;

    /**
     * Mobile sent with both the resend and the login request; getStringExtra leaves it null if the
     * intent has no "number" extra.
     */
    private String number;
    private String source;
    private boolean singleMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_number_login;
    }

    @Override
    protected void initView() {

        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_view);
        numberEditText = (NumberEditText) findViewById(R.id.number_view);
        resendView = (TextView) findViewById(R.id.resend_view);
        helpView = (TextView) findViewById(R.id.help_view);
        errorView = (TextView) findViewById(R.id.error_view);

        //读取传入的手机号等参数
        Intent intent = getIntent();
        if (intent != null) {
            number = intent.getStringExtra("number");
            source = intent.getStringExtra("source");
            singleMode = intent.getBooleanExtra("single", false);
            numberEditText.setText(number);
        }

        titleView = (BDTTitleView)findViewById(R.id.title_view);
        titleView.setBackViewRes(R.drawable.icon_close);
        initTitleListener();
        // Starting here shows the sent-code toast and locks resending for the first 60 seconds the
        // screen is open.
        startCountDown();
    }



    @Override
    protected void initData() {

    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        ToastUtil.Toast(this, "短信验证码已下发，请注意查收");
        // The control stays both disabled and unclickable until onFinish. So resendCode cannot run
        // while a timer is still going, and two timers never overlap.
        resendView.setEnabled(false);
        resendView.setClickable(false);

        //打开键盘
        ViewUtil.openKeyboard(verificationCodeView.getEditText());

        // The timer runs 60,000 ms in total and ticks every 1,000 ms; the field keeps only the
        // most recent timer.
        countDownTimer = new CountDownTimer(1000 * 60, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59,400 ms left shows as 59s.
                long t = millisUntilFinished / 1000;
                resendView.setText( t + "s后重新发送");
                resendView.setTextColor(getResources().getColor(R.color.resend_disabled));
            }

            @Override
            public void onFinish() {
                resendView.setText("重新发送");
                resendView.setEnabled(true);
                resendView.setClickable(true);
                resendView.setTextColor(getResources().getColor(R.color.bdt));
            }
        }.start();
    }

    /**
     * Latest timer from startCountDown; a new one replaces it each time a resend succeeds.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void bindListeners() {

        verificationCodeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() { //输入完毕
                // Only a complete six-character code triggers login, so a shorter content never
                // reaches the server.
                if (verificationCodeView.getInputContent().length() == 6){
                    login(verificationCodeView.getInputContent());
                    ViewUtil.closeKeyboard(CheckNumberLoginActivity.this);
                }
            }

            @Override
            public void onInputChanged() {
            }
        });

        verificationCodeView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error left by a failed login. INVISIBLE rather than GONE
                // keeps its space, so the layout does not shift.
                errorView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        resendView.setOnClickListener(this);
        helpView.setOnClickListener(this);

        titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
            @Override
            public void onBackClick() {
                ViewUtil.closeKeyboard(CheckNumberLoginActivity.this);
                finish();
            }
        });

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Help closes the keyboard and shows a centred tip dialog with the code guide; both of
            // its buttons only cancel it.
            case R.id.help_view:
                ViewUtil.closeKeyboard(this);
                new BaseBottomDialog(this, R.style.transparentFrameWindowStyle, R.layout.layout_tip_dialog,0, Gravity.CENTER) {
                    @Override
                    protected void initView() {
                        TextView textView = (TextView)findViewById(R.id.content_view);
                        textView.setText(R.string.login_checkcode_guide);

                        findViewById(R.id.i_known_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancel();
                            }
                        });

                        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancel();
                            }
                        });

                    }
                }.show();
                break;
            case R.id.back_view:
                ViewUtil.closeKeyboard(this);
                finish();
                break;
            // Resending asks for the image code first, as the login screen does; the countdown
            // restarts only once the new SMS code has been sent.
            case  R.id.resend_view: //重新发送验证码
                // The alert dialog is handed on to resendCode so that it is closed only after the
                // request succeeds.
                DialogUtil.showVCodeAlert(this, new OnCodeSelectListener() {
                    @Override
                    public void onSelect(Dialog dialog, String code, String imgVerCode) {
                        resendCode(dialog, code, imgVerCode);
                    }
                });
                break;

        }
    }


    /**
     * 重新发送登录短信验证码
     */
    private void resendCode(final Dialog dialog, String code, String imgVerCode) {
        VerCodeRequest request = new VerCodeRequest();
        // The mobile comes from the intent, while code and imgVerCode come from what was entered
        // in the alert dialog.
        request.mobile = number;
        request.type = "9";
        request.code = code;
        request.imgVerCode = imgVerCode;
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultMsgCode.class, new HttpTask.Callback<ResultMsgCode>() {
            @Override
            public void OnFailed(ResultMsgCode result) {
                // On failure the dialog stays open so another image code can be tried. Appending
                // "" makes a null msg print as the text "null" instead of passing null to the
                // toast.
                dismissLoading();
                ToastUtil.Toast(CheckNumberLoginActivity.this, result.msg + "");
            }

            @Override
            public void OnSuccess(ResultMsgCode result) {
                dismissLoading();
                // Closing the dialog and restarting the countdown locks resending for another 60
                // seconds.
                dialog.cancel();
                startCountDown();
            }
        });
    }

    /**
     * 登录
     * @param verifyCode
     */
    private void login(String verifyCode){
        showLoading("努力加载中...");
        // Declared final so that the success callback can store the same mobile this request sent.
        final SmsLoginRequest request = new SmsLoginRequest();
        request.mobile = number;
        request.verCode = verifyCode;

        HttpRequests.sendRequest(request, ResultLogin.class, new HttpTask.Callback<ResultLogin>() {
            @Override
            public void OnFailed(ResultLogin o) {

                ToastUtil.Toast(CheckNumberLoginActivity.this, o.msg);
                // The input is cleared before the error is shown. If clearing fires the text
                // watcher, its hide runs first and the new message stays visible.
                verificationCodeView.clearInput();
                errorView.setText(o.msg);
                errorView.setVisibility(View.VISIBLE);
                errorView.startAnimation(ViewUtil.shake(CheckNumberLoginActivity.this));
                dismissLoading();
                //登录失败，打开键盘
                ViewUtil.openKeyboard(verificationCodeView.getEditText());
            }

            @Override
            public void OnSuccess(final ResultLogin o) {
                dismissLoading();

                //保存登录信息
                UserPrefs.setUserLoginType(true);
                UserPrefs.saveLogin(o.data);

                UserPrefs.setUserPhone(request.mobile);
                // Boolean.valueOf and Boolean.parseBoolean give true only for "true" in any case;
                // null or any other string becomes false.
                UserPrefs.setRealNameState(Boolean.valueOf(o.data.realstate));
                UserPrefs.setUserSource(o.data.userSource);
                UserPrefs.syncMessageIds(request.mobile);

                UserPrefs.setHaveTeam(Boolean.parseBoolean(o.data.isHaveTeam));
                UserPrefs.setPasswordSet(Boolean.valueOf(o.data.payState));
                UserPrefs.setFeeSwitch(Boolean.parseBoolean(o.data.showEye));
                // showEye is stored twice: parsed to a boolean for the fee switch, and as the raw
                // value.
                UserPrefs.setShowEye(o.data.showEye);
                UserPrefs.setShowCenterTab(o.data.preferential);
                UserPrefs.setHomeTabName(o.data.preferentialName);
                UserPrefs.setSupportDeleteUser(o.data.isSupportDelete);

                UserPrefs.setHomeTabLink(o.data.preferentialUrl);

                ToastUtil.Toast(CheckNumberLoginActivity.this, "登录成功");

                //发送登录广播
                Intent u = new Intent("LoginAction");
                u.putExtra("Token", o.data.token);
                u.putExtra("LoginType", 2);
                LocalBroadcastManager.getInstance(CheckNumberLoginActivity.this).sendBroadcast(u);


                Intent callbackIntent = new Intent("callBackAction");
                callbackIntent.putExtra("callBackType", 11);
                LocalBroadcastManager.getInstance(CheckNumberLoginActivity.this).sendBroadcast(callbackIntent);

                Intent h5 = new Intent("CheckLoginFinish");
                LocalBroadcastManager.getInstance(CheckNumberLoginActivity.this).sendBroadcast(h5);

                //短信登录成功关闭当前页面
                finish();

            }
        });
    }

    private void initTitleListener() {
        //点击标题右侧按钮，发送广播并关闭页面
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                // Unlike the back button, this path also sends a set_password_show broadcast
                // before closing the keyboard and finishing.
                Intent i = new Intent("set_password_show");
                LocalBroadcastManager.getInstance(CheckNumberLoginActivity.this).sendBroadcast(i);

                ViewUtil.closeKeyboard(CheckNumberLoginActivity.this);
                finish();
            }
        });


    }

}
