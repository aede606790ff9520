/*
 * Runs a two-step card payment for an order whose details arrive in the launching intent's extras.
 * Step one takes the holder's name, ID number and card number; checkCardBin validates them and
 * asks the server for the card type, then shows step two with the bank name and masked number.
 * Step two collects the remaining card details, the bank phone and an SMS code. requestSmsCode
 * sends the full card details and keeps the returned businessNo, and submitPayment confirms with
 * that businessNo and the code. The visibility of stepTwoLayout is the step state, read by onClick
 * and onKeyDown to route the shared next and back actions. A confirmed payment hands the order
 * details on to PaySuccessActivity.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.BankCardTypeRequest;
import com.lantania.bdt.request.OrderPayRequest;
import com.lantania.bdt.request.QuickConfirmPayRequest;
import com.lantania.bdt.result.ResultCardBin;
import com.lantania.bdt.result.ResultFastPay;
import com.lantania.bdt.result.ResultFastPayMsgCode;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.NumberEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardEditText;
import com.lantania.bdt.widget.keyedittext.IdKeyBoardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;

/**
 * 快捷支付
 */
public class FastPayActivity extends BaseActicity implements View.OnClickListener {

    private EditText cardHolderNameInput;//姓名
    private IdKeyBoardEditText idCardInput;//身份证号码
    private NumberEditText cardNumberEdit;//银行卡号
    private NumberEditText phoneEdit;//手机号
    private LinearLayout cardInfoLayout;
    private LinearLayout stepTwoLayout;
    private ImageView backButton;
    private Button nextButton;
    private Button sendCodeButton;
    private EditText smsCodeInput;//短信验证码

    private TextView bankNameView;
    private TextView cardNumberView;

    private boolean isLoading = false;
    private String serverTime;
    private String expireTime;
    private String orderId;

    private EditText cvv2Input;
    private EditText expiryInput;

    private String productName;
    private String fee;
    private String traceId;
    /**
     * Set only by a successful SMS request. submitPayment sends whatever it holds at that point,
     * together with the typed code.
     */
    private String businessNo;

    private CheckBox agreeCheckBox;
    private CountDownTimer countDownTimer;
    private long deltaTime;
    private boolean isMulti = false;
    private String bankUrl;//支持银行列表
    private TextView bankLinkView;//支持银行链接
    private TextView agreementView;//协议文案
    private String protocolUrl;//快捷支付服务协议

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private RelativeLayout securityCodeLayout;
    private RelativeLayout expiryLayout;
    /**
     * Starts empty, so the security code and expiry are required until a card lookup returns type
     * "01". For that type both fields are hidden and skipped by the step-two checks.
     */
    private String cardTypeCode = "";
    private String bankName;
    private String merchantName;
    private IdKeyBoardView keyBoardView;
    /**
     * Checks run in order and stop at the first failure with a toast: holder name, then ID
     * present, then ID valid per IdcardUtils, then card number present and of plausible length.
     * Only the card number is sent in the lookup.
     */
    private void checkCardBin() {
        final String cardNumber = cardNumberEdit.getString();
        String cardHolderName = cardHolderNameInput.getText().toString();
        String idCard = idCardInput.getText().toString();

        if (TextUtils.isEmpty(cardHolderName)) {
            ToastUtil.Toast(this, "请输入持卡人姓名");
            return;
        }


        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.Toast(this, "请输入持卡人身份证号");
            return;
        }


        if (!IdcardUtils.validateCard(idCard)) {
            ToastUtil.Toast(this, "请输入正确的持卡人身份证号");
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtil.Toast(this, "请输入银行卡号");
            return;
        }
        // Card numbers of 16 to 19 characters inclusive are accepted. A 15-digit entry gets the
        // invalid-number toast and no request is sent.
        if (cardNumber.length() < 16 || cardNumber.length() > 19) {
            ToastUtil.Toast(this, "请输入正确的银行卡号");
            return;
        }
        showLoading("努力加载中...");
        BankCardTypeRequest request = new BankCardTypeRequest();
        request.bankCardNumber = cardNumber;
        HttpRequests.sendRequest(request, ResultCardBin.class, new HttpTask.Callback<ResultCardBin>() {
            @Override
            public void OnFailed(ResultCardBin result) {
                dismissLoading();
                ToastUtil.Toast(FastPayActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultCardBin result) {
                dismissLoading();
                // Both fields are stored before showBankCardInfo runs, because that method reads
                // bankName for its label. The stored cardTypeCode later decides which step-two
                // fields are checked.
                cardTypeCode = result.data.card_type_code;
                bankName = result.data.bank_name;
                showBankCardInfo(result.data.card_type_code, result.data.card_type);
            }
        });

    }

    /**
     * Repeats the card-detail and phone checks from requestSmsCode, then requires a non-empty SMS
     * code and the agreement box. Only businessNo and the code go into the request, so the other
     * fields are validated here but not sent.
     */
    private void submitPayment() {
        String cvv2 = cvv2Input.getText().toString();
        String expiry = expiryInput.getText().toString();
        String bankMobile = phoneEdit.getString();
        if (!"01".equals(cardTypeCode)) {
            if (TextUtils.isEmpty(cvv2)) {
                ToastUtil.Toast(this, "请输入卡背面末三位安全码");
                return;
            }
            if (cvv2.length() != 3) {
                ToastUtil.Toast(this, "请输入正确的安全码");
                return;
            }
            if (TextUtils.isEmpty(expiry)) {
                ToastUtil.Toast(this, "请输入有效期");
                return;
            }
        }
        if (TextUtils.isEmpty(bankMobile)) {
            ToastUtil.Toast(this, "请输入银行预留手机号");
            return;
        }
        if (bankMobile.length() != 11) {
            ToastUtil.Toast(this, "请输入正确的银行预留手机号");
            return;
        }


        String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.Toast(this, "请输入短信验证码");
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.Toast(this, "请勾选快捷支付服务协议");
            return;
        }
        // A failure leaves the user on step two with the server message. Success goes straight to
        // the success screen.
        QuickConfirmPayRequest request = new QuickConfirmPayRequest();
        request.businessNo = businessNo;
        request.smsCode = smsCode;
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultFastPay.class, new HttpTask.Callback<ResultFastPay>() {
            @Override
            public void OnFailed(ResultFastPay result) {
                dismissLoading();
                ToastUtil.Toast(FastPayActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultFastPay result) {
                dismissLoading();
                goToPaySuccess();
            }
        });
    }

    /**
     * Reverses the transition made by showBankCardInfo and restores the next-step label. Entered
     * values and cardTypeCode are kept, and they are overwritten when the card lookup runs again.
     */
    private void showCardInputStep() {
        Animation leftIn = AnimationUtils.loadAnimation(this, com.lantania.bdt.R.anim.left_in);
        Animation rightOut = AnimationUtils.loadAnimation(this, com.lantania.bdt.R.anim.right_out);
        cardInfoLayout.startAnimation(leftIn);
        stepTwoLayout.startAnimation(rightOut);
        cardInfoLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);
        nextButton.setText("下一步");
    }

    private void showBankCardInfo(String typeCode, String typeName) {
        String cardNumber = cardNumberEdit.getString();
        int length = cardNumber.length();
        // Passes 4 and length - 4 to CommonUtil for the masked number; for a 16-digit card that is
        // 4 and 12. The label shown is the card type name followed by that result.
        String cardNo = CommonUtil.formatBankNoWithSecret(4, length - 4, cardNumber);
        // Both branches set the same card label and differ only in showing or hiding the security
        // code and expiry rows.
        if ("01".equals(typeCode)) {
            securityCodeLayout.setVisibility(View.GONE);
            expiryLayout.setVisibility(View.GONE);
            cardNumberView.setText(typeName + cardNo);
        } else {
            securityCodeLayout.setVisibility(View.VISIBLE);
            expiryLayout.setVisibility(View.VISIBLE);
            cardNumberView.setText(typeName + cardNo);
        }

        bankNameView.setText(bankName);
        Animation rightIn = AnimationUtils.loadAnimation(this, com.lantania.bdt.R.anim.right_in);
        Animation leftOut = AnimationUtils.loadAnimation(this, com.lantania.bdt.R.anim.left_out);
        cardInfoLayout.startAnimation(leftOut);
        stepTwoLayout.startAnimation(rightIn);
        cardInfoLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.VISIBLE);
        nextButton.setText("确认支付");
    }

    /**
     * Forwards the order details received at start-up under the same keys they were read from,
     * including "isMuti". setResult comes before finish so the launching screen receives
     * RESULT_OK, and finish removes this screen from the back stack after the success screen
     * starts.
     */
    private void goToPaySuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("productname", productName);
        bundle.putString("fee", fee);
        bundle.putString("orderNo", orderId);
        bundle.putBoolean("isMuti", isMulti);
        bundle.putString("traceId", traceId);
        setResult(RESULT_OK);
        startActivityWithAnim(this, PaySuccessActivity.class, bundle);
        finish();
    }

    /**
     * Hides the custom ID keyboard when a touch lands outside both the ID field and the keyboard
     * view, using raw screen coordinates. The event is always passed on to super, so normal touch
     * handling still happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(!ViewUtil.isInViewZone(idCardInput,event.getRawX(),event.getRawY())){
            if(!ViewUtil.isInViewZone(keyBoardView,event.getRawX(),event.getRawY())){
                idCardInput.hideKeyBoard();
            }

        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initView() {
        // All order details come from the intent extras. Without extras they stay null, except
        // that isMulti keeps false and traceId is read with a default of "" only when a bundle
        // exists.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serverTime = bundle.getString("serverTime");
            expireTime = bundle.getString("expireTime");
            orderId = bundle.getString("orderId");
            productName = bundle.getString("productname");
            traceId = bundle.getString("traceId", "");
            fee = bundle.getString("fee");
            deltaTime = bundle.getLong("deltaTime");
            isMulti = bundle.getBoolean("isMuti", false);
            bankUrl = bundle.getString("fastpay_bank");
            protocolUrl = bundle.getString("bankProtocol");
            merchantName = bundle.getString("merchantname");
        }
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        cardInfoLayout = (LinearLayout) findViewById(R.id.layout_step_one);
        stepTwoLayout = (LinearLayout) findViewById(R.id.layout_step_two);
        nextButton = (Button) findViewById(R.id.btn_next);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        backButton = (ImageView) findViewById(R.id.btn_back);

        cardNumberEdit = (NumberEditText) findViewById(R.id.edt_card_input);
        securityCodeLayout = (RelativeLayout) findViewById(R.id.rel_security_code);
        expiryLayout = (RelativeLayout) findViewById(R.id.rel_expiry_date);
        cardHolderNameInput = (EditText) findViewById(R.id.edt_holder_name);
        idCardInput = (IdKeyBoardEditText) findViewById(R.id.edt_id);

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        idCardInput.setScrollView(scrollView,0);
        keyBoardView = (IdKeyBoardView) findViewById(R.id.keyboard_view);
        idCardInput.setKeyBoardView(keyBoardView);
        phoneEdit = (NumberEditText) findViewById(R.id.edt_phone);
        cvv2Input = (EditText) findViewById(R.id.edt_cvv2);
        expiryInput = (EditText) findViewById(R.id.edt_expiry_date);
        smsCodeInput = (EditText) findViewById(R.id.edt_phone_verify_code);

        bankNameView = (TextView) findViewById(R.id.txt_bank_name);
        cardNumberView = (TextView) findViewById(R.id.txt_card_num);
        bankLinkView = (TextView) findViewById(R.id.txt_tip_sub_2);
        agreementView = (TextView) findViewById(R.id.txt_tip);
        // Indices 2 to 12 cover the bracketed agreement title at the end of the 12-character text,
        // so both the colour and the clickable span apply to the title and not to the leading
        // word.
        SpannableString spannableString = new SpannableString("接受《快捷支付服务协议》");
        spannableString.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x00, 0x79, 0xfe)),
                2, 12,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opens protocolUrl in the in-app web view. Unlike the bank list link, this does
                // not check whether the URL is empty.
                Intent intent = new Intent(FastPayActivity.this, WebViewActivity.class);
                intent.putExtra("url", protocolUrl);
                startActivityWithAnim(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, 2,12,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpan receive taps inside a plain TextView.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spannableString);

        // A 60-second countdown with one-second ticks, started after a successful SMS request.
        // onFinish restores the button text and re-enables the button that the SMS success
        // disabled.
        countDownTimer = new CountDownTimer(60*1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates; for example 45800 ms left shows 45 s.
                long seconds = millisUntilFinished / 1000;

                sendCodeButton.setText("已发送(" + seconds + "s)");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setEnabled(true);
            }
        };
    }

    /**
     * Validates only the step-two fields, because the name, ID and card number were already
     * checked by checkCardBin before step two appeared. For type "01" cards the possibly empty
     * security code and expiry are still sent as they are.
     */
    public void requestSmsCode() {
        String accountNo = cardNumberEdit.getString();

        String cardHolderName = cardHolderNameInput.getText().toString();
        String idNo = idCardInput.getText().toString();
        String cvv2 = cvv2Input.getText().toString();
        String expiry = expiryInput.getText().toString();
        String bankMobile = phoneEdit.getString();

        if (!"01".equals(cardTypeCode)) {
            if (TextUtils.isEmpty(cvv2)) {
                ToastUtil.Toast(this, "请输入卡背面末三位安全码");
                return;
            }
            if (cvv2.length() != 3) {
                ToastUtil.Toast(this, "请输入正确的安全码");
                return;
            }
            if (TextUtils.isEmpty(expiry)) {
                ToastUtil.Toast(this, "请输入有效期");
                return;
            }
        }
        if (TextUtils.isEmpty(bankMobile)) {
            ToastUtil.Toast(this, "请输入银行预留手机号");
            return;
        }
        if (bankMobile.length() != 11) {
            ToastUtil.Toast(this, "请输入正确的银行预留手机号");
            return;
        }
        showLoading("努力加载中...");
        OrderPayRequest request = new OrderPayRequest();
        request.accountNo = accountNo;
        request.bankMobile = bankMobile;
        request.cvv = cvv2;
        request.validDate = expiry;
        request.orderNo = orderId;
        request.userName = cardHolderName;
        request.idNo = idNo;
        HttpRequests.sendRequest(request, ResultFastPayMsgCode.class, new HttpTask.Callback<ResultFastPayMsgCode>() {
            @Override
            public void OnFailed(ResultFastPayMsgCode result) {
                dismissLoading();
                ToastUtil.Toast(FastPayActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultFastPayMsgCode result) {
                dismissLoading();
                // The business number from this reply is what submitPayment later sends alongside
                // the SMS code.
                businessNo = result.data.business_no;
                ToastUtil.Toast(FastPayActivity.this, "短信已下发请注意查收");

                // The button stays disabled until the countdown finishes. A failed request leaves
                // it enabled so the user can retry at once.
                sendCodeButton.setEnabled(false);
                countDownTimer.start();

            }
        });

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // On step two the back button returns to step one instead of closing the screen.
                if (stepTwoLayout.getVisibility() == View.VISIBLE) {
                    showCardInputStep();
                } else {
                    finish();
                }
                break;
            case R.id.btn_next:
                // The same button drives both steps: it runs the card lookup on step one, and on
                // step two it logs the QuickPay event and then submits the payment.
                if (stepTwoLayout.getVisibility() != View.VISIBLE) {
                    checkCardBin();
                } else {
                    MobClickUtil.OnEvent(this, "QuickPay");
                    submitPayment();
                }
                break;
            case R.id.btn_send_code:

                requestSmsCode();


                break;
            case R.id.txt_tip_sub_2:
                // The supported-bank link does nothing when no URL was supplied.
                if(!TextUtils.isEmpty(bankUrl)){
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url",bankUrl);
                    startActivityWithAnim(intent);
                }
                break;
        }
        // Analytics click tracking runs after the switch, for every click routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the send-code button after the screen is
        // destroyed.
        countDownTimer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On step two the hardware back key goes back to step one. super.onKeyDown is skipped,
        // which holds the default back handling, so the screen is not closed by this press.
        if (keyCode == KeyEvent.KEYCODE_BACK && stepTwoLayout.getVisibility() == View.VISIBLE) {
            showCardInputStep();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return 2131492934;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // These four views are the only ones routed to onClick. The back button, next button,
        // send-code button and supported-bank link match the ids handled in its switch.
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        bankLinkView.setOnClickListener(this);
    }
}
