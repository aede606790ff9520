/*
 * Shows the details of one insurance order and offers the follow-up actions for it. initView reads
 * the launch extras (confirmation, upload and follow-up URLs, the pay, upload and continue flags,
 * and the channel) and wires up the views. initData fetches the order named by the "OrderNo"
 * extra, and bindOrderDetail fills the screen from the response. bindOrderDetail also stores the
 * response in orderDetail, which the pay button, the title share icon and the share dialog read
 * later. Paying goes through checkProductAndProceed, which asks the server whether the product can
 * still be bought and then opens photo upload, native payment or a web page. Insured persons,
 * beneficiaries, duties and riders are added as inflated rows inside container layouts.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.request.CheckProductShoppingRequest;
import com.lantania.bdt.request.OrderDetailsRequest;
import com.lantania.bdt.result.ResultCheckProductIsShopping;
import com.lantania.bdt.result.ResultOrderDetail;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.NumberEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActicity implements View.OnClickListener {
    private TextView premiumText;
    private TextView holderSex;
    private TextView holderEmail;
    private TextView holderAddress;
    private TextView planDescription;
    private TextView benefitTypeName;
    private LinearLayout houseLayout;
    private LinearLayout extraInsuranceLayout;
    private LinearLayout relationshipLayout;
    private LinearLayout structureLayout;
    private LinearLayout houseTypeLayout;
    private LinearLayout landingLayout;
    private LinearLayout situationLayout;
    private LinearLayout postalCodeLayout;
    private LinearLayout dutyLayout;
    private LinearLayout dutyListLayout;
    private LinearLayout insuredLayout;
    private LinearLayout benefitsLayout;
    private String orderNo;
    /**
     * Taken from the "showPay" extra. It matters only when the loaded insurance has an apitype
     * other than "h5"; otherwise the pay button stays hidden.
     */
    private boolean showPay = false;
    /**
     * Null until the detail request succeeds. The pay flow, the share icon check and the share
     * dialog all read it.
     */
    private ResultOrderDetail.DataBean orderDetail;
    private BDTTitleView titleView;
    private TextView policyNo;
    private TextView policyState;
    private TextView policyStartDate;
    private TextView policyEndDate;
    private TextView holderName;
    private TextView holderIdType;
    private TextView holderIdNo;
    private TextView holderBirthday;
    private TextView insuranceDate;
    private TextView premiumAmount;
    private TextView productName;
    private TextView showPayButton;
    private TextView premiumLabel;
    private TextView houseRelationship;
    private TextView houseStructure;
    private TextView houseType;
    private TextView houseLanding;
    private TextView houseSituation;
    private TextView houseTitleLabel;
    private TextView holderTitleLabel;
    private FullWidthDialog shareDialog;
    /**
     * Set only when the response carries a share block. While it is null, both share buttons show
     * a toast and close the dialog.
     */
    private ResultOrderDetail.DataBean.ShareBean shareInfo;
    private NumberEditText holderMobileInput;
    /**
     * An empty or missing value hides the confirm_underwriting button, and onClick checks it again
     * before opening a page.
     */
    private String hebaoUrl;
    private String channel;
    private String confirmUrl;
    private boolean showUpload;
    private boolean showGoOn;
    /**
     * When this is "1", pressing pay first shows the order's avMessage in an alert before the
     * purchase check runs.
     */
    private String avState;
    private boolean isApp = true;
    /**
     * The page that the uploadAllPic button opens in WebViewActivity.
     */
    private String apiTypeUrl;

    /**
     * Shows a loading indicator and sends the product code to the server to ask whether it can
     * still be bought. A failed request shows the server message in a toast. A success continues
     * only when the result flag is true and the order is loaded. From there it opens one of three
     * screens: photo upload, PayActivity, or a web page.
     */
    private void checkProductAndProceed(String productCode) {
        showLoading("努力加载中...");
        CheckProductShoppingRequest request = new CheckProductShoppingRequest();
        request.productCode = productCode;

        HttpRequests.sendRequest(request, ResultCheckProductIsShopping.class, new HttpTask.Callback<ResultCheckProductIsShopping>() {
            @Override
            public void OnFailed(ResultCheckProductIsShopping result) {
                dismissLoading();
                ToastUtil.Toast(OrderDetailActivity.this, result.msg);
            }

            @Override
            public void OnSuccess(ResultCheckProductIsShopping result) {
                dismissLoading();
                // If the flag is false or the order is not loaded yet, the indicator is dismissed
                // and nothing else happens.
                if (result.data && null != orderDetail) {
                    // Orders that need ID photos go to the upload screen. This screen stays open,
                    // so pressing back returns to the same order.
                    if (orderDetail.needCardFlag) {
                        Intent intent = new Intent(OrderDetailActivity.this, UploadOrderValidPicActivity.class);
                        Bundle bundle = new Bundle();
                        // Takes the order number from the policy section, while the PayActivity
                        // route below uses the orderNo extra.
                        bundle.putString("orderId", orderDetail.getPolicy().getOrderno());
                        // The upload screen gets isApp as true only when apitype is exactly "app";
                        // any other value, including null, gives false.
                        bundle.putBoolean("isApp", "app".equals(orderDetail.getInsurance().getApitype()));
                        bundle.putString("url", orderDetail.getInsurance().getApitypeurl());
                        intent.putExtras(bundle);
                        startActivityWithAnim(intent);
                    } else {
                        if ("app".equals(orderDetail.getInsurance().getApitype())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderNo);
                            startActivityWithAnim(OrderDetailActivity.this, PayActivity.class, bundle);
                        } else {
                            Intent intent = new Intent(OrderDetailActivity.this, WebViewActivity.class);
                            String apitypeurl = orderDetail.getInsurance().getApitypeurl();

                            // When apitypeurl is empty, a page URL is built on UrlConfig.baseUrl
                            // with the product code, the channel extra and the welcome code. For
                            // example, product "P1" with channel "c" gives
                            // ...?productCode=P1&channel=c&userCode=<code>. A missing channel is
                            // concatenated as the text "null".
                            intent.putExtra("url", TextUtils.isEmpty(apitypeurl) ? UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/noPay?productCode=" + orderDetail.getInsurance().getProductcode() + "&channel=" + channel + "&userCode=" + UserPrefs.getWelCode() : apitypeurl);
                            startActivityWithAnim(intent);
                        }
                        // Closes this screen after the payment or web route starts, so pressing
                        // back skips the order detail.
                        finish();
                    }


                }
            }
        });

    }


    @Override
    protected void initData() {
        // The same order number is later passed to PayActivity as "orderId".
        orderNo = getIntent().getStringExtra("OrderNo");
        loadOrderDetail(orderNo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        // Each missing extra falls back to its default: null for strings, false for the boolean
        // flags, and true for isApp.
        hebaoUrl = getIntent().getStringExtra("hebaourl");
        showPay = getIntent().getBooleanExtra("showPay", false);
        channel = getIntent().getStringExtra("channel");
        confirmUrl = getIntent().getStringExtra("confirmUrl");
        showGoOn = getIntent().getBooleanExtra("showGoOn", false);
        avState = getIntent().getStringExtra("av_state");
        isApp = getIntent().getBooleanExtra("isApp", true);
        showUpload = getIntent().getBooleanExtra("showUpload", false);
        apiTypeUrl = getIntent().getStringExtra("apiTypeUrl");

        titleView = findViewById(R.id.title);
        productName = findViewById(R.id.product_name);
        insuranceDate = findViewById(R.id.term);
        holderIdNo = findViewById(R.id.holderIdNo);
        policyStartDate = findViewById(R.id.policyStartDate);
        holderIdType = findViewById(R.id.holderIdType);
        holderBirthday = findViewById(R.id.holderBirthday);
        holderSex = findViewById(R.id.holderSex);
        holderEmail = findViewById(R.id.holderEmail);
        holderAddress = findViewById(R.id.holderAddress);
        premiumLabel = findViewById(R.id.premiumLabel);
        policyEndDate = findViewById(R.id.policyEndDate);
        premiumText = findViewById(R.id.premium);
        holderMobileInput = findViewById(R.id.holderMobileInput);
        holderTitleLabel = findViewById(R.id.holderTitleLabel);
        holderName = findViewById(R.id.holderName);
        planDescription = findViewById(R.id.planDescription);
        policyState = findViewById(R.id.policy_state);
        premiumAmount = findViewById(R.id.premiumAmount);
        houseRelationship = findViewById(R.id.houseRelationship);
        houseStructure = findViewById(R.id.houseStructure);
        houseLanding = findViewById(R.id.houseLanding);
        houseType = findViewById(R.id.houseType);
        houseSituation = findViewById(R.id.houseSituation);
        houseTitleLabel = findViewById(R.id.houseTitleLabel);
        benefitTypeName = findViewById(R.id.benefitTypeName);
        relationshipLayout = findViewById(R.id.houseRelationshipLayout);
        structureLayout = findViewById(R.id.houseStructureLayout);
        landingLayout = findViewById(R.id.houseLandingLayout);
        houseTypeLayout = findViewById(R.id.houseTypeLayout);
        situationLayout = findViewById(R.id.houseSituationLayout);
        postalCodeLayout = findViewById(R.id.houseTitleLayout);
        houseLayout = findViewById(R.id.house_layout);
        extraInsuranceLayout = findViewById(R.id.ll_extra_insurance);
        insuredLayout = findViewById(2131297365);
        benefitsLayout = findViewById(R.id.benefit_list_layout);
        dutyLayout = findViewById(R.id.duty_layout);
        dutyListLayout = findViewById(R.id.duty_list_layout);
        policyNo = findViewById(2131298950);
        showPayButton = findViewById(R.id.show_pay_button);
        showPayButton.setOnClickListener(this);
        // The share icon does something only after the order has loaded and its order state is
        // "2". bindOrderDetail shows the icon only for that state as well.
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                if (orderDetail != null && orderDetail.getOrder() != null) {
                    if (orderDetail.getOrder().getState().equals("2")) {
                        showShareDialog();
                    }
                }

            }
        });
        // These visibilities depend only on the launch extras, so they stay fixed for the life of
        // the screen.
        if(TextUtils.isEmpty(hebaoUrl)){
            findViewById(R.id.confirm_underwriting).setVisibility(View.GONE);
        }else {
            findViewById(R.id.confirm_underwriting).setVisibility(View.VISIBLE);

        }
        if (showUpload) {
            findViewById(R.id.uploadAllPic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.uploadAllPic).setVisibility(View.GONE);
        }
        if (showGoOn) {
            findViewById(R.id.keepTrace).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.keepTrace).setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        // All three buttons share the activity's onClick. The pay button's listener is set in
        // initView.
        findViewById(R.id.confirm_underwriting).setOnClickListener(this);
        findViewById(R.id.uploadAllPic).setOnClickListener(this);
        findViewById(R.id.keepTrace).setOnClickListener(this);
    }

    /**
     * Shows a loading indicator and requests the order by number. A failure shows the server
     * message in a toast using the application context. A success passes the data section to
     * bindOrderDetail. That method appends rows without clearing the containers, so the screen
     * expects one successful load.
     */
    private void loadOrderDetail(String orderNo) {
        showLoading("努力加载中...");

        OrderDetailsRequest request = new OrderDetailsRequest();
        request.orderNo = orderNo;

        HttpRequests.sendRequest(request, ResultOrderDetail.class, new HttpTask.Callback<ResultOrderDetail>() {
            @Override
            public void OnFailed(ResultOrderDetail result) {
                dismissLoading();
                ToastUtil.Toast(getApplication(), result.msg);
            }

            @Override
            public void OnSuccess(ResultOrderDetail result) {
                dismissLoading();
                bindOrderDetail(result.getData());
            }
        });

    }

    /**
     * Stores the data before anything else, so later clicks see the loaded order. Every section
     * (policy, holder, insurance, order, house, lists) is guarded on its own. A missing section
     * leaves its views as the layout defines them.
     */
    private void bindOrderDetail(ResultOrderDetail.DataBean data) {
        orderDetail = data;

        if (null != data.getPolicy()) {
            // Only policy fields are null-guarded here; insurance is null-checked separately
            // below.
            policyNo.setText(data.getPolicy().getPolicyno());
            policyState.setText(data.getPolicy().getState());
            policyStartDate.setText(data.getPolicy().getStartdate());
            policyEndDate.setText(data.getPolicy().getEnddate());
        }
        // The pay button is visible only when there is insurance, its apitype is not "h5", and
        // showPay is true. For example, "app" with showPay true shows it, while "h5" hides it
        // whatever the flag says.
        if (null != data.getInsurance() && !"h5".equals(data.getInsurance().getApitype())) {

            if (showPay) {
                showPayButton.setVisibility(View.VISIBLE);
            } else {
                showPayButton.setVisibility(View.GONE);
            }

        } else {
            showPayButton.setVisibility(View.GONE);
        }

        if (null != data.getHolder()) {
            holderName.setText(data.getHolder().getCustomname());
            holderIdType.setText(data.getHolder().getIdtype());
            holderIdNo.setText(data.getHolder().getIdno());
            holderBirthday.setText(data.getHolder().getBirthday());
            holderMobileInput.setText(data.getHolder().getMobile());
            holderAddress.setText(data.getHolder().getAddress());
            holderSex.setText(data.getHolder().getSex());
            holderEmail.setText(data.getHolder().getEmail());
        }

        List<ResultOrderDetail.DataBean.InsureBean> insureList = data.insureList;
        if (null != insureList) addInsuredViews(insureList);


        // The benefit type name is set even when the beneficiary list is null.
        benefitTypeName.setText(data.getBenefittypename());
        List<ResultOrderDetail.DataBean.BenefitsBean> benefits = data.benefits;
        // A null list skips the call and leaves the container as laid out. An empty list reaches
        // addBenefitViews, which hides the container.
        if (null != benefits) addBenefitViews(benefits);

        if (null != data.getInsurance()) {
            productName.setText(data.getInsurance().getProductname());
            insuranceDate.setText(data.getInsurance().getInsuranceDate());
            // Both views show the same formatted total premium; the second one adds the yuan
            // suffix.
            premiumAmount.setText(CommonUtil.formatDecemial(data.getInsurance().getTotalpremuim()));
            premiumText.setText(CommonUtil.formatDecemial(data.getInsurance().getTotalpremuim()) + "元");
            planDescription.setText("本计划由“" + data.getInsurance().getComname() + "”\n承保并负责理赔");

            if (!TextUtils.isEmpty(data.getInsurance().dutyName)) {
                dutyLayout.setVisibility(View.VISIBLE);

                String dutyList = data.getInsurance().dutyName;
                // dutyName is a comma-separated list with one row per entry. For example, "A,B"
                // gives the rows "01   A" and "02   B". "A,,B" gives an empty middle row, and
                // trailing commas add no rows because split drops trailing empty strings.
                String[] split = dutyList.split(",");
                for (int i = 0; i < split.length; i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_duty_info, null);
                    // Hides the decorative parts of the shared duty row layout, so only the
                    // numbered text shows.
                    view.findViewById(R.id.ll_left_shu).setVisibility(View.GONE);
                    view.findViewById(2131296984).setVisibility(View.GONE);
                    TextView dutyName = view.findViewById(R.id.item_info);
                    // two-digit numbering: 01 .. 09, then 10 ..
                    dutyName.setText((i + 1 < 10 ? "0" : "") + (i + 1) + "   " + split[i]);
                    dutyListLayout.addView(view);
                }
            } else {
                dutyLayout.setVisibility(View.GONE);
            }

        }

        if (data.getOrder() != null) {
            String state = data.getOrder().getState();
            // Any state other than "1", including null, relabels the premium as 保费：. State "1"
            // keeps the label from the layout.
            if (!"1".equals(state)) premiumLabel.setText("保费：");
            // The title share icon is shown only for order state "2", which matches the check in
            // the title click handler.
            if ("2".equals(state)) {
                titleView.setRightTitleIvVisible(View.VISIBLE);
            } else {
                titleView.setRightTitleIvVisible(View.GONE);
            }
        }
        if (data.getShare() != null) {
            shareInfo = data.getShare();
        }

        // The house block shows whenever house data exists. Each sub-row is made visible only when
        // its own value is non-empty; otherwise its visibility is left as the layout sets it.
        if (data.house != null) {
            houseLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.house.relationship)) {
                relationshipLayout.setVisibility(View.VISIBLE);
                houseRelationship.setText(data.house.relationship);

            }
            if (!TextUtils.isEmpty(data.house.structure)) {
                structureLayout.setVisibility(View.VISIBLE);
                houseStructure.setText(data.house.structure);

            }
            if (!TextUtils.isEmpty(data.house.housetype)) {
                houseTypeLayout.setVisibility(View.VISIBLE);
                houseType.setText(data.house.housetype);
            }
            if (!TextUtils.isEmpty(data.house.houselanding)) {
                landingLayout.setVisibility(View.VISIBLE);
                houseLanding.setText(data.house.houselanding);

            }
            if (!TextUtils.isEmpty(data.house.situation)) {

                situationLayout.setVisibility(View.VISIBLE);
                houseSituation.setText(data.house.situation);

            }
            if (!TextUtils.isEmpty(data.house.postalcode)) {
                postalCodeLayout.setVisibility(View.VISIBLE);
                // The postal code is shown in houseTitleLabel, inside the layout held by
                // postalCodeLayout.
                houseTitleLabel.setText(data.house.postalcode);

            }
        }

        // 添加附加险
        List<ResultOrderDetail.DataBean.ExtraInsBean> extraproductList = data.extraproductList;
        // Riders are added only for a non-empty list, so the rider container keeps its layout
        // state when there are none.
        if (extraproductList != null && extraproductList.size() > 0) {
            addExtraInsuranceViews(data.extraproductList);
        }
    }

    /**
     * 添加附加险
     */
    private void addExtraInsuranceViews(List<ResultOrderDetail.DataBean.ExtraInsBean> extraproductList) {

        // Each rider gets a row numbered from 1, for example "附加险1：", "附加险2：". The row is appended
        // below any rows already in the container.
        for (int i = 0; i < extraproductList.size(); i++) {
            ResultOrderDetail.DataBean.ExtraInsBean extraInsurance = extraproductList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_extra_insurance, null);
            TextView ins = view.findViewById(R.id.insurance_num);
            TextView insName = view.findViewById(R.id.insurance_name);
            ins.setText("附加险" + (i + 1) + "：");
            insName.setText(extraInsurance.productname);
            // The row is inflated without a parent, so its root layout params from XML are
            // dropped. Setting them here makes it fill the width.
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            extraInsuranceLayout.addView(view);
        }
    }


    private void addInsuredViews(List<ResultOrderDetail.DataBean.InsureBean> insureList) {

        // Adds one row per insured person to insuredLayout, in list order.
        for (int i = 0; i < insureList.size(); i++) {
            ResultOrderDetail.DataBean.InsureBean insureBean = insureList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_person_info, null);
            // The first row hides its top divider, so the list has no line above its first entry.
            if (i == 0) view.findViewById(R.id.ll_top_hen).setVisibility(View.GONE);
            TextView name = view.findViewById(R.id.item_name);
            TextView relationName = view.findViewById(R.id.item_right_tv);
            TextView sex = view.findViewById(R.id.item_sex);
            TextView email = view.findViewById(R.id.item_email);
            TextView address = view.findViewById(R.id.item_address);
            TextView idType = view.findViewById(R.id.item_idtype);
            TextView idno = view.findViewById(R.id.item_idno);
            TextView birth = view.findViewById(R.id.item_birth);
            TextView relation = view.findViewById(R.id.item_duty_tv);

            // The relation label is numbered only when there are several insured persons. One
            // person gives "与投保人关系："; with three, the labels run "与投保人关系1：" to "与投保人关系3：".
            if (insureList.size() == 1) {
                relation.setText("与投保人关系：");
            } else {
                relation.setText("与投保人关系" + (i + 1) + "：");
            }
            NumberEditText mobile = view.findViewById(R.id.item_mobile);
            // When the relation is "本人", the personal-details block is hidden and only the
            // relation name is shown. Otherwise every field is filled from the entry.
            if ("本人".equals(insureBean.getRelationname())) {
                view.findViewById(R.id.lv_item).setVisibility(View.GONE);

            } else {
                view.findViewById(R.id.lv_item).setVisibility(View.VISIBLE);
                name.setText(insureBean.getCustomname());
                idType.setText(insureBean.getIdtype());
                idno.setText(insureBean.getIdno());
                birth.setText(insureBean.getBirthday());
                mobile.setText(insureBean.getMobile());
                address.setText(insureBean.getAddress());
                email.setText(insureBean.getEmail());
                sex.setText(insureBean.getSex());
            }
            // The relation name is set for every row, whichever branch ran.
            relationName.setText(insureBean.getRelationname());
            insuredLayout.addView(view);

        }

    }

    private void addBenefitViews(List<ResultOrderDetail.DataBean.BenefitsBean> benefits) {
        // An empty or null list hides the whole beneficiary section, and no rows are added.
        if (null == benefits || benefits.size() == 0) {
            benefitsLayout.setVisibility(View.GONE);
            return;
        }
        // Each beneficiary row shows relation, share rate, name, ID type, ID number and rank
        // order. The first row hides its top divider.
        for (int i = 0; i < benefits.size(); i++) {
            ResultOrderDetail.DataBean.BenefitsBean benefitsBean = benefits.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_benefit, null);

            if (i == 0) view.findViewById(R.id.ll_top_hen).setVisibility(View.GONE);

            TextView benefit_relation = view.findViewById(R.id.benefit_relation);
            TextView benefit_rate = view.findViewById(R.id.benefit_rate);
            TextView benefit_name = view.findViewById(R.id.benefit_name);
            TextView benefit_idtype = view.findViewById(R.id.benefit_idtype);
            TextView benefit_idno = view.findViewById(R.id.benefit_idno);
            TextView benefit_rank = view.findViewById(R.id.benefit_rank);
            // Each value goes into the view its id names.
            benefit_relation.setText(benefits.get(i).getSyrbbrrelaname());
            benefit_rate.setText(benefits.get(i).getSyrbenrate());
            benefit_name.setText(benefits.get(i).getCustomname());
            benefit_idtype.setText(benefits.get(i).getIdtype());
            benefit_idno.setText(benefits.get(i).getIdno());
            benefit_rank.setText(benefits.get(i).getSyrorder());

            benefitsLayout.addView(view);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on the clicked view's id. After the switch, the analytics tracking call runs
        // once for every click, whichever branch handled it.
        switch (v.getId()) {
            case R.id.confirm_underwriting:
                // Opens the underwriting confirmation page only when a URL was passed in.
                if (!TextUtils.isEmpty(hebaoUrl)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", hebaoUrl);
                    startActivity(intent);
                }

                break;
            case R.id.uploadAllPic:
                // The upload and follow-up buttons open their URLs with plain startActivity,
                // without checking whether the URL is empty.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", apiTypeUrl);
                startActivity(intent);
                break;
            case R.id.keepTrace:
                // Reuses the intent variable declared in the previous case. Switch cases share one
                // scope, and the variable is assigned here before use.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", confirmUrl);
                startActivity(intent);
                break;
            case R.id.show_pay_button: {
                // Does nothing until the order has loaded.
                if (null != orderDetail) {
                    // With avState "1", the alert shows avMessage. Its button continues to the
                    // purchase check only when avStyle is the string "true"; any other value
                    // leaves the alert as information only.
                    if ("1".equals(avState)) {
                        DialogUtil.showIOSStyleAlert(this, "知道了", orderDetail.avMessage, new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                if ("true".equals(orderDetail.avStyle))
                                    checkProductAndProceed(orderDetail.getInsurance().getProductcode());

                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        // Any other avState goes straight to the purchase check for the order's
                        // product code.
                        checkProductAndProceed(orderDetail.getInsurance().getProductcode());

                    }
                }

            }
            break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Creates the full-screen dialog once and reuses it. The content view and all three button
     * listeners are set again on every call, so they always read the current shareInfo and
     * orderDetail.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        shareDialog.setContentView(R.layout.dialog_share_layout);
        LinearLayout friend = (LinearLayout) shareDialog.findViewById(R.id.share_friend);
        LinearLayout circle = (LinearLayout) shareDialog.findViewById(R.id.share_circle);
        LinearLayout btnCancel = (LinearLayout) shareDialog.findViewById(R.id.share_cancel);
        friend.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (shareInfo == null) {
                    ToastUtil.Toast(OrderDetailActivity.this, "分享信息为空,分享失败");
                    shareDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Bundle b = new Bundle();
                // Adds the user code to the share link with "&", so the link must already carry a
                // query string. Users whose source is "hc" also get their welcome code added as
                // usercode.
                String ps = shareInfo.link + "&user=" + UserPrefs.getUserCode();
                if ("hc".equals(UserPrefs.getUserSource())) {
                    ps += ("&usercode=" + UserPrefs.getWelCode());
                }
                b.putString("shareUrl", ps);
                // Falls back to "投保成功" when the share block has no title.
                if (!TextUtils.isEmpty(shareInfo.title)) {
                    b.putString("shareTitle", shareInfo.title);
                } else {
                    b.putString("shareTitle", "投保成功");
                }

                // The subtitle puts the product name in braces when insurance data exists.
                // Otherwise it uses a generic congratulation.
                if (orderDetail.getInsurance() != null) {
                    b.putString("shareSecondTitle", "恭喜成功投保{" + orderDetail.getInsurance().getProductname() + "}！点击查看保单详情！");
                } else {
                    b.putString("shareSecondTitle", "恭喜成功投保！点击查看保单详情！");
                }

                // Share type 0 is the friend target and 1 is the circle target. Both use the
                // product share category.
                b.putInt("shareType", 0);
                b.putString("shareCategory", ShareUtils.ShareCategory.product.getCode());
                startActivityWithAnim(OrderDetailActivity.this, ShareActivity.class, b);
                shareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        circle.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (shareInfo == null) {
                    ToastUtil.Toast(OrderDetailActivity.this, "分享信息为空,分享失败");
                    shareDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Bundle b = new Bundle();
                // The circle share adds only the user code to the link. It uses the share title as
                // both title and subtitle, with no fallback.
                String ps = shareInfo.link + "&user=" + UserPrefs.getUserCode();
                b.putString("shareUrl", ps);
                b.putString("shareTitle", shareInfo.title);
                b.putString("shareSecondTitle", shareInfo.title);
                b.putInt("shareType", 1);
                b.putString("shareCategory", ShareUtils.ShareCategory.product.getCode());
                startActivityWithAnim(OrderDetailActivity.this, ShareActivity.class, b);
                shareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Closes the dialog without sharing; the dialog object is kept for the next time.
                shareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareDialog.show();
    }
}
