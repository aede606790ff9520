/*
 * Finishes a third-party login by binding a phone number. initView reads the openId, nickname and
 * avatar URL from intent extras. The user asks for an SMS code through an image-code dialog, then
 * submits the phone number and code with the openId sent as a request header. Sending a code
 * starts a 60-second countdown that locks the resend link, and the agreement checkbox turns the
 * submit button on or off. On success the returned user data goes into UserPrefs, two local
 * broadcasts announce the login, and MainActivity is opened before this screen finishes.
 */
package com.lantania.bdt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.SmsLoginRequest2;
import com.lantania.bdt.request.VerCodeRequest;
import com.lantania.bdt.result.ResultBindWx;
import com.lantania.bdt.result.ResultMsgCode;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.OnCodeSelectListener;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.NumberEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindUserInfoActivity extends BaseActicity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    private NumberEditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeView;

    private ImageView agreeView;
    private TextView protocolView;
    private Button   submitButton;

    private CountDownTimer countDownTimer;

    /**
     * Tracks the checkbox image; starts false and is flipped at the end of each agreement tap.
     */
    private boolean  agreed = false;
    /**
     * Sent as the bdb-openid header of the bind request to tie the phone number to the third-party
     * account.
     */
    private String openId;
    private String nickName;
    private String headImgUrl;

    @Override
    public void onBackClick() {
        // Sends the title back button through onBackPressed, so it shows the same cancel-binding
        // dialog instead of finishing straight away.
        onBackPressed();
    }

    @Override
    protected void initView() {
        openId = getIntent().getStringExtra("openId");
        nickName = getIntent().getStringExtra("nickName");
        headImgUrl = getIntent().getStringExtra("headImgUrl");
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        phoneInput = (NumberEditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_vercode);
        sendCodeView = (TextView) findViewById(R.id.tv_sendcode);
        agreeView = (ImageView) findViewById(R.id.iv_agree);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        submitButton = (Button) findViewById(R.id.btn_submit);
        SpannableString spannableString =new SpannableString("已阅读并同意《用户注册和使用协议》");
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.argb(255, 0x00, 0x79, 0xfe));
        // Characters 6 to 17 (end excluded) are the 11 characters of the bracketed agreement
        // title, which ends the 17-character string.
        spannableString.setSpan(yellowSpan, 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan =new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                Intent intent = new Intent(BindUserInfoActivity.this, WebViewActivity.class);
                intent.putExtra("url", UrlConfig.userProtocolUrl);
                BindUserInfoActivity.this.startActivityWithAnim(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(255, 0x00, 0x79, 0xfe));
                ds.setUnderlineText(false);
            }

        };

        spannableString.setSpan(clickableSpan, 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置该方法后，textView才响应ClickableSpan
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolView.setText(spannableString);
        nicknameView.setText(nickName);
        ImageLoadUtil.loadNormalImage(this, headImgUrl, avatarView, R.drawable.user_center_default_avatar);
        // When a user is already logged in, the stored phone number is filled in and locked, so
        // only that number can be bound.
        if (! UserPrefs.isLoggedOut()) {
            phoneInput.setText(UserPrefs.getUserPhone());
            phoneInput.setEnabled(false);
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving happens only through the dialog's button
        // that finishes the activity.
        DialogUtil.showIOSStyleAlert(this, "退出登录", "继续绑定", "登录尚未完成，是否取消绑定?", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                BindUserInfoActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        } ,true);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Early returns call trackViewOnClick themselves, because returning skips the shared call
        // at the end of the method.
        switch (v.getId()) {
            case R.id.tv_sendcode:
                if (TextUtils.isEmpty(phoneInput.getString())) {
                    ToastUtil.Toast(this, "请输入手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    return;
                }
                // Only the length is checked here: any 11 characters pass; digits are not checked.
                if (phoneInput.getString().length() != 11) {
                    ToastUtil.Toast(this, "请输入正确的手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    return;
                }
                // The dialog gathers the codes and passes itself along, so sendVerificationCode
                // can close it once the SMS request succeeds.
                DialogUtil.showVCodeAlert(this, new OnCodeSelectListener() {
                    @Override
                    public void onSelect(Dialog dialog, String vercode ,String imgCode) {
                        sendVerificationCode(dialog ,vercode ,imgCode);
                    }
                });
                break;
            case R.id.btn_submit:
                submitBind();
                break;
            case R.id.iv_agree:
                // The branch follows the state before the tap: a ticked box is cleared and submit
                // disabled, otherwise the box is ticked and submit enabled; agreed is flipped
                // afterwards.
                if (agreed) {
                    agreeView.setImageResource(R.drawable.ic_agree_no);
                    submitButton.setBackgroundResource(R.drawable.btn_shape_normal);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setEnabled(false);
                }else{
                    agreeView.setImageResource(R.drawable.ic_agree_yes);
                    submitButton.setBackgroundResource(R.drawable.btn_shape);
                    submitButton.setTextColor(getResources().getColor(R.color.white));

                    submitButton.setEnabled(true);
                }

                agreed = !agreed;
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * The request is built before validation; the phone number is checked first, then the code,
     * and the network call is made only when both pass.
     */
    private void submitBind() {
        final SmsLoginRequest2 request = new SmsLoginRequest2();
        HashMap<String, String> parm = new HashMap<>();
        parm.put("bdb-openid" ,openId) ;
        request.headers = parm ;
        // Spaces are removed before the length check, so "123 4567 8901" becomes "12345678901"
        // with 11 characters.
        request.mobile = phoneInput.getText().toString().replaceAll(" ", "");
        request.vercode = codeInput.getText().toString();
        if (TextUtils.isEmpty(request.mobile) || request.mobile.length() != 11) {
            ToastUtil.Toast(this, "请输入正确的手机号");
            return;
        }
        // The code must be exactly 6 characters; its content is not checked.
        if (!TextUtils.isEmpty(request.vercode) && request.vercode.length() == 6) {
            HttpRequests.sendRequest(request, ResultBindWx.class, new HttpTask.Callback<ResultBindWx>() {
                @Override
                public void OnFailed(ResultBindWx result) {
                    ToastUtil.Toast(BindUserInfoActivity.this, "网络异常请检查网络");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("is_success", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisUtil.addEvent("Reg_BindMobilePhone", jsonObject);

                }

                @Override
                public void OnSuccess(ResultBindWx result) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("is_success", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisUtil.addEvent("Reg_BindMobilePhone", jsonObject);
                    // Boolean.valueOf on a String is true only for "true" in any letter case; any
                    // other value, null included, gives false.
                    UserPrefs.setUserLoginType(Boolean.FALSE);
                    UserPrefs.saveLogin(result.data);
                    UserPrefs.setUserPhone(request.mobile);
                    UserPrefs.setRealNameState(Boolean.valueOf(result.data.realstate));
                    UserPrefs.setUserSource((result.data.userSource));
                    UserPrefs.setPasswordSet(Boolean.valueOf(result.data.payState));
                    boolean hasCert;
                    boolean isJSZY;
                    hasCert = Boolean.valueOf(result.data.certState).booleanValue();
                    isJSZY = Boolean.valueOf(result.data.isInnner).booleanValue();
                    // This comparison is case-sensitive, unlike the Boolean.valueOf calls above,
                    // so only the exact "true" turns the fee switch on.
                    UserPrefs.setFeeSwitch("true".equals(result.data.showEye));
                    UserPrefs.setShowEye((result.data.showEye));
                    UserPrefs.setShowCenterTab(result.data.preferential);
                    UserPrefs.setHomeTabName((result.data.preferentialName));
                    UserPrefs.setSupportDeleteUser((result.data.isSupportDelete));
                    UserPrefs.setHomeTabLink((result.data.preferentialUrl));
                    ToastUtil.Toast(BindUserInfoActivity.this, "登录成功");
                    // Two local broadcasts go out: LoginAction carries the token and login type 2,
                    // and callBackAction carries callback type 11; only in-process receivers get
                    // them.
                    Intent intent = new Intent("LoginAction");
                    intent.putExtra("Token", result.data.token);
                    intent.putExtra("LoginType", 2);
                    LocalBroadcastManager.getInstance(BindUserInfoActivity.this).sendBroadcast(intent);

                    Intent intent1 = new Intent("callBackAction");
                    intent1.putExtra("callBackType", 11);
                    LocalBroadcastManager.getInstance(BindUserInfoActivity.this).sendBroadcast(intent1);
                    // This screen is finished right after MainActivity is opened, so going back
                    // does not return to the binding form.
                    Intent callintent = new Intent(BindUserInfoActivity.this, MainActivity.class);
                    startActivityWithAnim(callintent);
                    finish();

                }
            });
        } else {
            ToastUtil.Toast(this, "请输入6位手机验证码");

        }
    }

    /**
     * Locks the resend link for 60 seconds, updating its label once per second.
     */
    private void startCountDown() {
        ToastUtil.Toast(this, "短信验证码已下发，请注意查收");
        sendCodeView.setEnabled(false);
        sendCodeView.setClickable(false);

        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, for example 45500 ms gives "45s".
                long tempdiff = millisUntilFinished / 1000l;
                sendCodeView.setText("已发送(" + tempdiff + "s)");
                sendCodeView.setTextColor(getResources().getColor(R.color.text_grail));
            }

            @Override
            public void onFinish() {
                sendCodeView.setText("重新发送");
                sendCodeView.setEnabled(true);
                sendCodeView.setClickable(true);
                sendCodeView.setTextColor(getResources().getColor(R.color.text_main_color));

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void bindListeners() {
        // protocolView needs no listener here, because its ClickableSpan handles taps.
        sendCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Repeats the phone checks from the click handler, then strips spaces from the number before
     * sending it.
     */
    private void sendVerificationCode(Dialog dialog2 , String vercode ,String imgCode) {
        if (TextUtils.isEmpty(phoneInput.getString())) {
            ToastUtil.Toast(this, "请输入手机号");
            return;
        }
        if (phoneInput.getString().length() != 11) {
            ToastUtil.Toast(this, "请输入正确的手机号");
            return;
        }
        VerCodeRequest request = new VerCodeRequest();
        request.code = vercode ;
        request.imgVerCode = imgCode ;
        request.type = "9";
        request.mobile = phoneInput.getString().replaceAll(" ", "");
        HttpRequests.sendRequest(request, ResultMsgCode.class, new HttpTask.Callback<ResultMsgCode>() {

            @Override
            public void OnFailed(ResultMsgCode result) {
                // On failure the server's message is shown and the code dialog stays open for
                // another try.
                ToastUtil.Toast(BindUserInfoActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultMsgCode result) {
                // The countdown and closing the dialog happen only after the server confirms the
                // code was sent.
                ToastUtil.Toast(BindUserInfoActivity.this, "" + result.msg);
                startCountDown();
                dialog2.cancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_user;
    }
}
