/*
 * Fetches one insurance policy by the order number passed in the launching intent and shows its
 * eleven detail fields as text. The request starts from initView. On success each empty value is
 * shown as --, and amount and fee get the 元 suffix. On failure every field is reset to -- through
 * clearDetails before the error message is toasted.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.PolicyDetailByNoRequest;
import com.lantania.bdt.result.ResultPolicyDetails;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;

/**
 * 保单详情
 */
public class PolicyDetailsActivity extends BaseActicity {

    // 责任代理人,投保时间,投保公司,产品名称,保险期间,付款方式,缴费期间,投保开始时间,投保结束时间,保额,保费;
    private TextView agentNameView;//责任代理人 agentName;
    private TextView insureTimeView;//投保时间 insureTime;
    private TextView companyNameView;//投保公司 companyName;
    private TextView productNameView;//产品名称 productName;
    private TextView insurePeriodView;//保险期间 insurePeriod;
    private TextView payKindView;//付款方式 payKind;
    private TextView payPeriodView;//缴费期间 payPeriod;
    private TextView startDateView;//投保开始时间 startDate;
    private TextView endDateView;//投保结束时间 endDate;
    private TextView amountView;//保额 amount;
    private TextView feeView;//保费 fee;

    /**
     * Order number from the orderno extra; it stays null when no intent is present and is sent as
     * it is.
     */
    private String orderNo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_details;
    }

    @Override
    protected void initView() {
        agentNameView = (TextView) findViewById(R.id.iv_agentName);
        insureTimeView = (TextView) findViewById(R.id.iv_insureTime);
        companyNameView = (TextView) findViewById(R.id.iv_companyName);
        productNameView = (TextView) findViewById(R.id.iv_productName);
        insurePeriodView = (TextView) findViewById(com.tencent.qcloud.xiaoshipin.R.id.tv_duration);
        payKindView = (TextView) findViewById(R.id.iv_payKind);
        payPeriodView = (TextView) findViewById(R.id.iv_payPeriod);
        startDateView = (TextView) findViewById(R.id.iv_startDate);
        endDateView = (TextView) findViewById(R.id.iv_endDate);
        amountView = (TextView) findViewById(R.id.iv_amount);
        feeView = (TextView) findViewById(R.id.tv_fee);


        Intent intent = getIntent();
        if(intent != null){
            orderNo = intent.getStringExtra("orderno");
        }

        // Loaded once, right after the views are bound, because the callback writes straight into
        // them.
        loadPolicyDetails(orderNo);

        MobClickUtil.OnEvent(this,"MGVieperfPolCount");
    }

    /**
     * Public, so the policy can be loaded again with another order number; each call shows the
     * loading dialog, and both callbacks dismiss it first.
     */
    public void loadPolicyDetails(String orderNo){
        PolicyDetailByNoRequest request = new PolicyDetailByNoRequest();
        request.orderNo = orderNo;
        showLoading("努力加载中...");
        HttpRequests.sendRequest(request, ResultPolicyDetails.class, new HttpTask.Callback<ResultPolicyDetails>() {
            @Override
            public void OnFailed(ResultPolicyDetails carTypeResult) {

                dismissLoading();
                clearDetails();
                ToastUtil.Toast(PolicyDetailsActivity.this,carTypeResult.msg);
            }

            @Override
            public void OnSuccess(ResultPolicyDetails carTypeResult) {
                dismissLoading();
                // Views are written only when a result object arrives.
                if(carTypeResult != null){
                    ResultPolicyDetails.DataBean detailsData = carTypeResult.getData();
                    // Each field falls back to -- when its value is null or empty, since
                    // TextUtils.isEmpty treats both alike.
                    agentNameView.setText(TextUtils.isEmpty(detailsData.getAgentName()) ? "--" : detailsData.getAgentName());
                    insureTimeView.setText(TextUtils.isEmpty(detailsData.getInsureTime()) ? "--" : detailsData.getInsureTime());
                    companyNameView.setText(TextUtils.isEmpty(detailsData.getCompanyName()) ? "--" : detailsData.getCompanyName());
                    productNameView.setText(TextUtils.isEmpty(detailsData.getProductName()) ? "--" : detailsData.getProductName());
                    insurePeriodView.setText(TextUtils.isEmpty(detailsData.getInsurePeriod()) ? "--" : detailsData.getInsurePeriod());
                    payKindView.setText(TextUtils.isEmpty(detailsData.getPayKind()) ? "--" : detailsData.getPayKind());
                    payPeriodView.setText(TextUtils.isEmpty(detailsData.getPayPeriod()) ? "--" : detailsData.getPayPeriod());
                    startDateView.setText(TextUtils.isEmpty(detailsData.getStartDate()) ? "--" : detailsData.getStartDate());
                    endDateView.setText(TextUtils.isEmpty(detailsData.getEndDate()) ? "--" : detailsData.getEndDate());
                    // The 元 suffix is added only to real values, so an empty amount shows --
                    // rather than --元.
                    amountView.setText(TextUtils.isEmpty(detailsData.getAmount()) ? "--" : detailsData.getAmount() + "元");
                    feeView.setText(TextUtils.isEmpty(detailsData.getFee()) ? "--" : detailsData.getFee() + "元");
                }
            }
        });
    }

    /**
     * Resets every detail view to --; it runs when a load fails, so no values from an earlier load
     * stay visible.
     */
    public void clearDetails(){
        agentNameView.setText("--");
        insureTimeView.setText("--");
        companyNameView.setText("--");
        productNameView.setText("--");
        insurePeriodView.setText("--");
        payKindView.setText("--");
        payPeriodView.setText("--");
        startDateView.setText("--");
        endDateView.setText("--");
        amountView.setText("--");
        feeView.setText("--");
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {

    }
}
