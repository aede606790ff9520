/*
 * Shows a payment QR code for an order, counts down to the order's expiry, and polls the order's
 * pay state until it is paid. initView reads the order details from the extras, then loadQrCode
 * fetches the image while startCountdown starts the timer and the first status query. The active
 * flag, cleared in onDestroy, ends the polling chain. The paid flag ensures onPaySuccess, which
 * opens PaySuccessActivity and finishes with RESULT_OK, runs at most once.
 */
package com.lantania.bdt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.OrderPathRequest;
import com.lantania.bdt.request.PayOrderRequest;
import com.lantania.bdt.result.ResultCheckOrderState;
import com.lantania.bdt.result.ResultWxCodePay;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class QRCodePayActivity extends BaseActicity {

    private String serverTime;
    private String expireTime;
    private String orderId;
    private String productName;
    /**
     * Milliseconds subtracted from the expiry window when computing the remaining time.
     */
    private long deltaTime;
    private String fee;
    private boolean paid = false;
    /**
     * Parses serverTime and expireTime, both expected in this pattern.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TextView countdownText;
    private ImageView qrCodeImage;
    private CountDownTimer countDownTimer;
    private TextView amountText;
    private boolean isMuti = false;

    @Override
    protected void bindListeners() {

    }

    /**
     * Remaining time is expire minus server time minus deltaTime. For example, server 10:00:00,
     * expire 10:15:00 and deltaTime 60000 give 840000 ms, a 14-minute countdown. A parse failure
     * leaves the value at 0, and negatives are clamped to 0, so the timer ends at once showing
     * 00:00.
     */
    private void startCountdown() {
        long delta = 0;

        try {
            Date serverT = sf.parse(serverTime);
            long st = serverT.getTime();
            Date expireT = sf.parse(expireTime);
            long et = expireT.getTime();
            delta = et - st - deltaTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (delta < 0) {
            delta = 0;
        }
        countDownTimer = new CountDownTimer(delta, 1000) {
            @Override
            public void onFinish() {
                countdownText.setText("00:00");
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Formatting the remaining milliseconds in GMT makes them read as a duration; for
                // example, 840000 shows as 00:14:00. Durations of 24 hours or more wrap around.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String hms = formatter.format(millisUntilFinished);
                countdownText.setText(hms);
            }
        };
        countDownTimer.start();
        // Polling starts alongside the countdown and runs independently of it.
        if (!paid) {
            queryOrderState(orderId);
        }
    }

    private boolean active = true;

    // Polls the order state until it is paid or the activity is destroyed
    private void queryOrderState(final String orderNo) {
        OrderPathRequest request = new OrderPathRequest();
        request.orderNo = orderNo;
        request.pathPrefix = "/msconsumer/api/v1/order/queryStatus/";
        // Each request allows 30 seconds. A failure retries immediately while the activity is
        // active.
        HttpRequests.sendRequestWithTimeout(request, ResultCheckOrderState.class, new HttpTask.Callback<ResultCheckOrderState>() {
            @Override
            public void OnFailed(ResultCheckOrderState result) {

                if(active) {
                    queryOrderState(orderNo);
                }

            }

            @Override
            public void OnSuccess(ResultCheckOrderState result) {
                if(!active) {
                    return;
                }
                // Pay state "1" means paid and "0" means query again; an empty or any other value
                // ends the polling.
                if (!TextUtils.isEmpty(result.data.payState) && "1".equals(result.data.payState)) {
                    // Guards against a duplicate paid response opening the success screen twice.
                    if (paid) {
                        return;
                    }
                    paid = true;
                    onPaySuccess();
                    ToastUtil.Toast(QRCodePayActivity.this, "订单已支付");
                } else if (!TextUtils.isEmpty(result.data.payState) && "0".equals(result.data.payState)) {
                    queryOrderState(orderNo);
                }
            }
        }, 30 * 1000);
    }


    /**
     * Requests the QR code with the user's stored token; on failure, the server's msg is shown as
     * a toast.
     */
    private void loadQrCode() {
        PayOrderRequest request = new PayOrderRequest();
        request.orderNo = orderId;
        request.payType = "001";//微信扫码支付
        request.token = UserPrefs.getUserToken();
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultWxCodePay.class, new HttpTask.Callback<ResultWxCodePay>() {
            @Override
            public void OnFailed(ResultWxCodePay result) {
                dismissLoading();
                ToastUtil.Toast(QRCodePayActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultWxCodePay result) {
                dismissLoading();
                // The QR data looks like "prefix,base64". The substring starts just after the
                // comma, or at the beginning when there is no comma.
                int start = result.data.qrcode.indexOf(',');
                int size = result.data.qrcode.length();
                String content = result.data.qrcode.substring(start + 1, size);
                Bitmap qrcode = CommonUtil.base64ToBitmap(content);
                qrCodeImage.setImageBitmap(qrcode);
            }
        });
    }

    private String traceId;

    /**
     * setResult is called before finish so the calling screen receives RESULT_OK; the order
     * details travel on to PaySuccessActivity in the bundle.
     */
    private void onPaySuccess() {
        Bundle data = new Bundle();
        data.putString("productname", productName);
        data.putString("fee", fee);
        data.putString("orderNo", orderId);
        data.putBoolean("isMuti", isMuti);
        data.putString("traceId", traceId);
        setResult(RESULT_OK);
        startActivityWithAnim(QRCodePayActivity.this, PaySuccessActivity.class, data);
        finish();
    }

    @Override
    protected void initView() {


        Bundle data = getIntent().getExtras();

        // Without extras, every order field keeps its default.
        if (data != null) {
            this.serverTime = data.getString("serverTime");
            this.expireTime = data.getString("expireTime");
            this.orderId = data.getString("orderId");
            this.productName = data.getString("productname");
            this.deltaTime = data.getLong("deltaTime");
            this.fee = data.getString("fee");
            this.isMuti= data.getBoolean("isMuti", false);
            this.traceId = data.getString("traceId", "");
        }


        this.countdownText = (TextView) findViewById(R.id.countdown_text);
        this.amountText = (TextView) findViewById(R.id.amount_text);
        // The fee string is parsed as a double and then formatted for display.
        this.amountText.setText(CommonUtil.formatDecemial(Double.valueOf(fee)));
        this.qrCodeImage = (ImageView) findViewById(R.id.qrcode_image);
        // The QR load and the countdown run concurrently, and startCountdown also fires the first
        // status query.
        loadQrCode();
        startCountdown();
        MobClickUtil.OnEvent(this, "QRCodePay");
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_pay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing active makes any pending status callback drop its result and stop requeueing,
        // and cancelling the timer stops onTick from updating the view.
        active = false;
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

    }
}
