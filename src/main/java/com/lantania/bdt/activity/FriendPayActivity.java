/*
 * Lets a user pass an unpaid insurance order to someone else for payment, showing the amount and a
 * countdown to the order's expiry. initView reads order and share data from the extras and starts
 * the countdown, which also starts polling the order status. A tap on pay requests a share link
 * and opens ShareActivity. When the poll sees a paid status, it opens PaySuccessActivity and
 * finishes with RESULT_OK. isActive, cleared in onDestroy, stops the poll chain, and isExpired,
 * set when the timer ends, blocks further pay taps.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.OrderPathRequest;
import com.lantania.bdt.request.SendToFriendRequest;
import com.lantania.bdt.result.ResultCheckOrderState;
import com.lantania.bdt.result.ResultFriendPay;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FriendPayActivity extends BaseActicity implements View.OnClickListener {

    private TextView countdownText;
    private TextView amountText;
    private Button payButton;
    private String orderId;
    private String productName;
    private String fee;
    private String serverTime;
    private String expireTime;
    private boolean isPaid = false;
    /**
     * Parses both serverTime and expireTime in the same default time zone, so their difference
     * depends only on the gap between the two strings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Millisecond offset read from the extras and subtracted from the remaining time in
     * startCountdown.
     */
    private long deltaTime;
    private boolean isMuti = false;
    private CountDownTimer countDownTimer;
    private ShareUtils shareUtils;
    private String shareImgUrl;
    private String shareTitle;
    private String shareSecondTitle;

    private String traceId;
    private boolean isExpired = false;
    private boolean isActive = true;

    private void startCountdown() {
        long countdown;
        try {
            // Remaining time is expiry minus server time minus deltaTime. For example, server
            // 10:00:00, expiry 10:30:00 and deltaTime 60000 give 1800000 - 60000 = 1740000 ms.
            Date serverDate = sdf.parse(serverTime);
            countdown = sdf.parse(expireTime).getTime() - serverDate.getTime() - deltaTime; // 计算时间差
        } catch (ParseException e) {
            countdown = 0;
            e.printStackTrace();
        }
        // A parse failure and an expiry that has already passed both leave 0, so the timer
        // finishes at once and sets isExpired.
        if (countdown < 0) {
            countdown = 0;
        }

        countDownTimer = new CountDownTimer(countdown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                // Formatting the remaining milliseconds as a GMT time of day turns them into an
                // HH:mm:ss duration, so 1740000 ms prints 00:29:00. Lengths of 24 hours or more
                // wrap around.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String countdown = formatter.format(millisUntilFinished);
                countdownText.setText(countdown); // 更新倒计时显示
            }

            @Override
            public void onFinish() {
                isExpired = true;
                countdownText.setText("00:00");
            }
        };
        countDownTimer.start();

        if (!isPaid) {
            // 如果未支付，则轮询查看订单是否已支付
            checkPayState(orderId);
        }
    }

    private void checkPayState(final String orderId) {
        OrderPathRequest request = new OrderPathRequest();
        request.orderNo = orderId;
        request.pathPrefix = "/msconsumer/api/v1/order/queryStatus/";

        // Each response sends the next request directly, with no pause between them. Failures
        // retry while the activity is alive, and status 0 polls again. Status 1 opens the success
        // page, and any other or empty status ends polling.
        HttpRequests.sendRequestWithTimeout(request, ResultCheckOrderState.class, new HttpTask.Callback<ResultCheckOrderState>() {
            @Override
            public void OnFailed(ResultCheckOrderState result) {
                if (isActive) {
                    checkPayState(orderId);
                }
            }

            @Override
            public void OnSuccess(ResultCheckOrderState result) {
                if (!isActive) {
                    return;
                }

                if (!TextUtils.isEmpty(result.data.payState) && "1".equals(result.data.payState)) {
                    // Guards against a repeated paid response opening the success page a second
                    // time.
                    if (isPaid) {
                        // 已经支付，不需要再轮询了
                        return;
                    }

                    isPaid = true;
                    openPaySuccess();
                    ToastUtil.Toast(FriendPayActivity.this, "订单已支付");
                } else if (!TextUtils.isEmpty(result.data.payState) && "0".equals(result.data.payState)) {
                    checkPayState(orderId);
                }
            }
        }, 30000);
    }

    private void requestPay() {
        showLoading("努力加载中...");

        // Asks the server for a share link for this order, sending the user's token. On success
        // result.data is that link, and missing share titles fall back to defaults built from the
        // product name before ShareActivity opens with shareType 0.
        SendToFriendRequest request = new SendToFriendRequest();
        request.orderNo = orderId;
        request.token = UserPrefs.getUserToken();

        HttpRequests.sendRequest(request, ResultFriendPay.class, new HttpTask.Callback<ResultFriendPay>() {
            @Override
            public void OnFailed(ResultFriendPay result) {
                dismissLoading();
                ToastUtil.Toast(FriendPayActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultFriendPay result) {
                dismissLoading();

                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = "请您支付这个保险订单";
                }
                if (TextUtils.isEmpty(shareSecondTitle)) {
                    shareSecondTitle = productName + "订单，请您付款。";
                }
                Bundle bundle = new Bundle();
                bundle.putString("shareUrl", result.data);
                bundle.putString("sharePic", shareImgUrl);
                bundle.putString("shareTitle", shareTitle);
                bundle.putString("shareSecondTitle", shareSecondTitle);
                bundle.putInt("shareType", 0);
                startActivityWithAnim(FriendPayActivity.this, ShareActivity.class, bundle);
            }
        });
    }

    private void openPaySuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("productname", productName);
        bundle.putString("fee", fee);
        bundle.putString("orderNo", orderId);
        bundle.putBoolean("isMuti", isMuti);
        bundle.putString("traceId", traceId);
        // The result is set before finishing so the caller receives RESULT_OK; this activity then
        // closes so the success page replaces it.
        setResult(RESULT_OK);
        startActivityWithAnim(this, PaySuccessActivity.class, bundle);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_pay;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            serverTime = extras.getString("serverTime");
            expireTime = extras.getString("expireTime");
            orderId = extras.getString("orderId");
            productName = extras.getString("productname");
            fee = extras.getString("fee");
            deltaTime = extras.getLong("deltaTime");

            shareImgUrl = extras.getString("shareImgUrl");
            shareTitle = extras.getString("shareTitle");
            shareSecondTitle = extras.getString("shareSecondTitle");

            isMuti = extras.getBoolean("isMuti", false);

            traceId = extras.getString("traceId", "");
        }

        shareUtils = new ShareUtils();
        shareUtils.init();

        countdownText = (TextView) findViewById(R.id.tv_countdown);
        amountText = (TextView) findViewById(R.id.tv_amount);
        payButton = (Button) findViewById(R.id.btn_pay);

        // fee must be a numeric string, since Double.valueOf throws on null or unparsable text.
        // The countdown starts only after the views are found, because onTick and onFinish write
        // to countdownText.
        amountText.setText(CommonUtil.formatDecemial(Double.valueOf(fee)));
        startCountdown();

        MobClickUtil.OnEvent(FriendPayActivity.this, "GetPaid");
    }

    @Override
    protected void bindListeners() {
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            // Once the timer has finished, pay taps only show the expiry toast.
            if (isExpired) {
                ToastUtil.Toast(FriendPayActivity.this, "支付时间超时，该投保单已失效");
            } else {
                requestPay();
            }
        }
        // Click tracking runs for every tap, after the handling above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing isActive makes pending poll callbacks return without sending another request,
        // and cancelling the timer stops onTick from updating a destroyed activity's views.
        isActive = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
