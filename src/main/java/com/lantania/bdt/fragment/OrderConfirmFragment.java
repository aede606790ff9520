/*
 * Shows a read-only confirmation screen for an insurance order and, when the user taps the pay
 * button, records a screenshot trace and then submits the order. A parcelled
 * SaveInsureOrderRequest comes in through the fragment arguments, together with the product name,
 * plan, fee, dates, serial number, trace id, benefit text and a list of plan elements. Each show
 * method rebuilds one section: policyholder, insured persons, beneficiaries, house, bank, price or
 * elements. loadProtectInfo fills the protection section later from a network reply. On a tap,
 * uploadTraceImage captures the content and the float bar and uploads them as step P161, and only
 * its success callback calls submitOrder. submitOrder writes the serial number, GPS data,
 * saveOrder flag and trace id into orderParam before sending it, then routes to a photo upload,
 * in-app payment or web page and finishes the host activity.
 */
package com.lantania.bdt.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.PayActivity;
import com.lantania.bdt.activity.UploadOrderValidPicActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.request.ApplyRequest;
import com.lantania.bdt.request.ProductConfirmRequest;
import com.lantania.bdt.request.SaveInsureOrderRequest;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.dto.DTOElement;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.result.ResultMakeOrder;
import com.lantania.bdt.result.ResultProtectInfo;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener of the pay button only, so onClick sees just that view's id.
 */
public class OrderConfirmFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout policyholderLayout;
    private LinearLayout insuredLayout;
    private LinearLayout beneficiaryLayout;
    private LinearLayout houseLayout;
    private LinearLayout houseInfoLayout;
    private LinearLayout bankLayout;
    /**
     * Wraps the element list and is made visible only when at least one element arrived in the
     * arguments.
     */
    private LinearLayout elementsHolder;
    private LinearLayout elementsList;
    private LinearLayout planLayout;
    /**
     * A LinearLayout with id tv_to_pay that acts as the pay button; a tap starts the screenshot
     * upload rather than the order request.
     */
    private LinearLayout submitButton;
    /**
     * Filled asynchronously by loadProtectInfo after the network reply, so it can still be empty
     * right after the other sections are drawn.
     */
    private LinearLayout protectLayout;

    private TextView productNameView;
    private TextView planNameView;
    private TextView totalFeeView;
    private TextView startDateView;
    private TextView endDateView;

    /**
     * Read by every show method and by loadProtectInfo. submitOrder mutates it in place before
     * sending, so a second submit overwrites the same fields.
     */
    private SaveInsureOrderRequest orderParam;
    /**
     * Taken from the "resp" argument key; null and empty both hide the elements section.
     */
    private ArrayList<DTOElement> elements;
    private Bundle args;

    /**
     * Shown in the price area and reused as the value of the "fee" protection row, where string
     * concatenation of the double gives text such as "99.5".
     */
    private double totalFee = 0;
    private String prdName;
    private String prdPeriod;
    private String planName;
    /**
     * Copied into every insured entry of orderParam just before the order is sent.
     */
    private String serialNumber;
    /**
     * Links the trace steps P160 (on load) and P161 (screenshot upload), is sent with the order,
     * and is passed on to the web payment page.
     */
    private String traceId;
    private String startDate;
    private String endDate;
    /**
     * Replaces the default statutory-beneficiary label when it is non-empty and the benefit type
     * is not "02".
     */
    private String benefitText;

    /**
     * When true, the fee text gets the "/月" suffix.
     */
    private boolean isMonth = false;

    private boolean firstRun = true;

    public OrderConfirmFragment() {

    }

    /**
     * Inflating with a null parent drops the layout's root params, so the divider gets the
     * defaults of LinearLayout.addView.
     */
    private void addDivider(LinearLayout layout) {
        View divider = LayoutInflater.from(getActivity()).inflate(R.layout.item_divider, null);
        layout.addView(divider);
    }

    /**
     * Shared by all detail sections. Rows are appended in call order, so the order of addRow calls
     * is the order shown on screen. Each row gets MATCH_PARENT width and a 10dp top margin
     * converted through DipUtil.
     */
    private void addRow(String caption, String value, LinearLayout layout) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_result, null);
        TextView captionText = (TextView) row.findViewById(R.id.caption);
        TextView valueText = (TextView) row.findViewById(R.id.value);
        captionText.setText(caption);
        valueText.setText(value);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DipUtil.dip2px(10);
        row.setLayoutParams(params);

        layout.addView(row);
    }

    /**
     * Each check tests the raw code, but for id type and benefit order the row shows the matching
     * display name (idTypeName, orderName). A benefitRate of "50" is shown as "50%".
     */
    private void addBeneficiary(LinearLayout layout, ApplyRequest.ApplyInsuredInfo beneficiary) {
        if (!TextUtils.isEmpty(beneficiary.relation))
            addRow("与被保险人关系:", beneficiary.relation, layout);
        if (!TextUtils.isEmpty(beneficiary.name))
            addRow("受益人姓名:", beneficiary.name, layout);
        if (!TextUtils.isEmpty(beneficiary.idType))
            addRow("证件类型:", beneficiary.idTypeName, layout);
        if (!TextUtils.isEmpty(beneficiary.idNo))
            addRow("证件号码:", beneficiary.idNo, layout);
        if (!TextUtils.isEmpty(beneficiary.benefitOrder))
            addRow("受益顺序:", beneficiary.orderName, layout);
        if(!TextUtils.isEmpty(beneficiary.benefitRate))
            addRow("受益份额:", beneficiary.benefitRate + "%", layout);
    }

    /**
     * The section is cleared and hidden first, so calling this again rebuilds it instead of
     * appending duplicate rows. The title and container become visible only when bankInfo is
     * present.
     */
    private void showBankInfo() {
        bankLayout.removeAllViews();
        bankLayout.setVisibility(View.GONE);
        findView(R.id.bank_holder_title).setVisibility(View.GONE);

        ApplyRequest.BankInfo bank = orderParam.bankInfo;
        if (bank == null) {
            bankLayout.setVisibility(View.GONE);
            findView(R.id.bank_holder_title).setVisibility(View.GONE);
            return;
        }

        findView(R.id.bank_holder_title).setVisibility(View.VISIBLE);
        bankLayout.setVisibility(View.VISIBLE);

        // The condition is on bankCode while the row text is bankName.
        if (!TextUtils.isEmpty(bank.bankCode)) {
            addRow("开户行:", bank.bankName, bankLayout);
        }
        if(!TextUtils.isEmpty(bank.accountName)) {
            addRow("开户姓名:", bank.accountName, bankLayout);
        }
        if (!TextUtils.isEmpty(bank.bankCard)) {
            addRow("卡号:", bank.bankCard, bankLayout);
        }
        if (!TextUtils.isEmpty(bank.bankMobile)) {
            addRow("开户手机号:", bank.bankMobile, bankLayout);
        }
        if (!TextUtils.isEmpty(bank.mattingPay)) {
            // Only "1" shows 是; any other non-empty value shows 否.
            addRow("自动垫交:", bank.mattingPay.equals("1") ? "是" : "否", bankLayout);
        }
    }

    /**
     * A divider is skipped only when the list holds exactly one entry. For size 2, i=0 gives
     * !(true && false) = true, so a divider comes before every beneficiary, including the first.
     * Null entries are skipped but still count toward size, so [null, b] still gives b a divider.
     */
    private void addBeneficiaries(LinearLayout layout, List<ApplyRequest.ApplyInsuredInfo> beneficiaries) {
        layout.removeAllViews();
        for (int i = 0; i < beneficiaries.size(); i++) {
            ApplyRequest.ApplyInsuredInfo beneficiary = beneficiaries.get(i);
            if(beneficiary == null) continue;
            if(!(i == 0 && beneficiaries.size() == 1))
                addDivider(layout);
            addBeneficiary(layout, beneficiary);
        }
    }

    /**
     * Clears the container even when orderParam is null, so a missing order leaves an empty
     * section. Every field is optional and appears only when non-empty, in the fixed order below.
     * Coded fields are translated into their display text.
     */
    private void showPolicyholder() {
        policyholderLayout.removeAllViews();

        SaveInsureOrderRequest order = orderParam;
        if (order == null) return;
        // Expects holderInfo to be set whenever orderParam is, because the fields are read without
        // a null check.
        ApplyRequest.HolderInfo policyholder = order.holderInfo;

        if (!TextUtils.isEmpty(policyholder.name))
            addRow("姓名:", policyholder.name, policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.idType)) {
            addRow("证件类型:", policyholder.idTypeName, policyholderLayout);
        }

        // "y" means the ID never expires (是); any other non-empty value shows 否.
        if (!TextUtils.isEmpty(policyholder.longTermValid))
            addRow("证件是否长期有效:", policyholder.longTermValid.equals("y") ? "是" : "否", policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.validPeriod))
            addRow("证件有效期:", policyholder.validPeriod, policyholderLayout);

        if (!TextUtils.isEmpty(policyholder.idNo))
            addRow("证件号码:", policyholder.idNo, policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.sex))
            addRow("性别:", policyholder.sex.equals("01") ? "男" : "女", policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.birthday))
            addRow("出生日期:", policyholder.birthday, policyholderLayout);

        if (!TextUtils.isEmpty(policyholder.mobile))
            addRow("手机号码:", formatPhone(policyholder.mobile), policyholderLayout);

        if (!TextUtils.isEmpty(policyholder.email))
            addRow("电子邮箱:", policyholder.email, policyholderLayout);

        if (!TextUtils.isEmpty(policyholder.occupationCode)) {
            addRow("投保人职业:", policyholder.occupationName, policyholderLayout);
        }

        if (!TextUtils.isEmpty(policyholder.regionCode)) {
            addRow("所在省市区:", policyholder.regionName, policyholderLayout);
        }
        if (!TextUtils.isEmpty(policyholder.address))
            addRow("详细地址:", policyholder.address, policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.postalCode))
            addRow("邮编:", policyholder.postalCode, policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.height))
            addRow("身高:", policyholder.height + "cm", policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.weight))
            addRow("体重:", policyholder.weight + "kg", policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.qq))
            addRow("QQ:", policyholder.qq, policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.weixin))
            addRow("微信:", policyholder.weixin, policyholderLayout);

        if (!TextUtils.isEmpty(policyholder.annualIncome))
            addRow("年收入:", policyholder.annualIncome, policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.incomeSource))
            addRow("收入来源:", policyholder.incomeSource, policyholderLayout);
        if (!TextUtils.isEmpty(policyholder.otherIncome))
            addRow("其他收入来源描述:", policyholder.otherIncome, policyholderLayout);

        if(!TextUtils.isEmpty(policyholder.birthHeight))
            addRow("出生时身高:", policyholder.birthHeight + "cm", policyholderLayout);
        if(!TextUtils.isEmpty(policyholder.birthWeight))
            addRow("出生时体重:", policyholder.birthWeight + "kg", policyholderLayout);
        if(!TextUtils.isEmpty(policyholder.marriage))
            addRow("婚姻状况:", policyholder.marriage, policyholderLayout);
        if(!TextUtils.isEmpty(policyholder.nationality))
            addRow("国籍:", policyholder.nationality, policyholderLayout);
        if(!TextUtils.isEmpty(policyholder.taxResident))
            addRow("仅为中国税收居民:", "是", policyholderLayout);
    }

    /**
     * Hides the house section up front and shows it only when houseInfo exists. Rows check the
     * code fields but display the corresponding *Name fields, except situation and postalCode,
     * which are shown as they are.
     */
    private void showHouseInfo() {
        houseInfoLayout.removeAllViews();
        houseLayout.setVisibility(View.GONE);
        ApplyRequest.HouseInfo houseInfo = orderParam.houseInfo;
        if (houseInfo == null) {
            houseLayout.setVisibility(View.GONE);
        } else {
            houseLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(houseInfo.relationship)) {
                addRow("投保人与房屋关系:", houseInfo.relationshipName, houseInfoLayout);
            }

            if(!TextUtils.isEmpty(houseInfo.structure)) {
                addRow("房屋结构:", houseInfo.structureName, houseInfoLayout);
            }
            if(!TextUtils.isEmpty(houseInfo.houseType)) {
                addRow("房屋类型:", houseInfo.houseTypeName, houseInfoLayout);
            }
            if(!TextUtils.isEmpty(houseInfo.landing)) {
                addRow("房屋座落地:", houseInfo.landingName, houseInfoLayout);
            }
            if(!TextUtils.isEmpty(houseInfo.situation))
                addRow("房屋处所:", houseInfo.situation, houseInfoLayout);

            if (!TextUtils.isEmpty(houseInfo.postalCode)) {
                addRow("邮编:", houseInfo.postalCode, houseInfoLayout);
            }
        }
    }


    /**
     * Rebuilds both the insured and beneficiary containers on each call. Every insured person gets
     * a card titled with a 1-based index, so the first card reads "被保人信息1". Beneficiaries are
     * rendered only from the first entry of insureInfoList.
     */
    private void showInsuredList() {
        insuredLayout.removeAllViews();
        beneficiaryLayout.removeAllViews();

        SaveInsureOrderRequest order = orderParam;
        if (order == null) return;
        List<ApplyRequest> insuredList = order.insureInfoList;
        // Expects insureInfoList to be present whenever orderParam is; it is iterated without a
        // null check.
        for (int i = 0; i < insuredList.size(); i++) {
            ApplyRequest request = insuredList.get(i);
            String relation = request.relationName;

            View insuredItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_insured, null);
            TextView titleView = (TextView) insuredItem.findViewById(R.id.title);
            titleView.setText("被保人信息" + (i + 1));
            LinearLayout insuredContainer = (LinearLayout) insuredItem.findViewById(R.id.container);
            addRow("是投保人的:", relation, insuredContainer);
            // When the insured is the holder (relation "本人"), the full personal rows are skipped
            // because the holder section already shows them. Only the social insurance flag is
            // added.
            if (!"本人".equals(relation)) {
                addInsuredInfo(insuredContainer, request.insuredPerson);
            } else {
                if(!TextUtils.isEmpty(request.insuredPerson.socialInsurance)) {
                    addRow("社保(含新农合):",request.insuredPerson.socialInsurance.equals("y") ? "有" : "无" , insuredContainer);
                }
            }
            // This one LayoutParams instance is also assigned to the beneficiary card below, so
            // both cards get the same 10dp top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DipUtil.dip2px(10);

            insuredItem.setLayoutParams(params);
            insuredLayout.addView(insuredItem);

            // Beneficiaries are only shown for the first insured person
            if(i > 0) continue;

            View beneficiaryItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_insurant_beneficiary, null);
            LinearLayout beneficiaryContainer = (LinearLayout) beneficiaryItem.findViewById(R.id.container);

            // Benefit type "02" means named beneficiaries, listed from request.beneficiaries. Any
            // other value shows a single label: benefitText if the arguments supplied one,
            // otherwise 法定受益人.
            if("02".equals(request.benefitType)) {
                addRow("受益人:", "指定受益人", beneficiaryContainer);
                addBeneficiaries(beneficiaryContainer, request.beneficiaries);
            } else {
                if(TextUtils.isEmpty(benefitText))
                    addRow("受益人:", "法定受益人", beneficiaryContainer);
                else
                    addRow("受益人:", benefitText, beneficiaryContainer);
            }
            beneficiaryItem.setLayoutParams(params);
            beneficiaryLayout.addView(beneficiaryItem);
        }
    }

    /**
     * Mirrors the holder rows and adds the social insurance flag ("y" gives 有, anything else gives
     * 无). Marital status is read from maritalStatus here, while the holder uses marriage. A null
     * person adds nothing beyond the relation row already added by the caller.
     */
    private void addInsuredInfo(LinearLayout layout, ApplyRequest.InsuredPerson insuredPerson) {
        if (null == insuredPerson) return;

        if (!TextUtils.isEmpty(insuredPerson.name))
            addRow("姓名:", insuredPerson.name, layout);

        if(!TextUtils.isEmpty(insuredPerson.idType))
            addRow("证件类型:", insuredPerson.idTypeName, layout);

        if (!TextUtils.isEmpty(insuredPerson.longTermValid))
            addRow("证件是否长期有效:", insuredPerson.longTermValid.equals("y") ? "是" : "否", layout);
        if (!TextUtils.isEmpty(insuredPerson.validPeriod))
            addRow("证件有效期:", insuredPerson.validPeriod, layout);
        if(!TextUtils.isEmpty(insuredPerson.idNo))
            addRow("证件号码:", insuredPerson.idNo, layout);
        if(!TextUtils.isEmpty(insuredPerson.sex))
            addRow("性别:", insuredPerson.sex.equals("01") ? "男" : "女", layout);
        if(!TextUtils.isEmpty(insuredPerson.birthday))
            addRow("出生日期:", insuredPerson.birthday, layout);
        if(!TextUtils.isEmpty(insuredPerson.mobile))
            addRow("手机号码:", formatPhone(insuredPerson.mobile), layout);
        if(!TextUtils.isEmpty(insuredPerson.email))
            addRow("电子邮箱:", insuredPerson.email, layout);
        if(!TextUtils.isEmpty(insuredPerson.occupationCode))
            addRow("被保人职业:", insuredPerson.occupationName, layout);
        if(!TextUtils.isEmpty(insuredPerson.regionCode))
            addRow("所在省市区:", insuredPerson.regionName, layout);
        if(!TextUtils.isEmpty(insuredPerson.address))
            addRow("详细地址:", insuredPerson.address, layout);
        if(!TextUtils.isEmpty(insuredPerson.postalCode))
            addRow("邮编:", insuredPerson.postalCode, layout);
        if(!TextUtils.isEmpty(insuredPerson.height))
            addRow("身高:", insuredPerson.height + "cm", layout);
        if(!TextUtils.isEmpty(insuredPerson.weight))
            addRow("体重:", insuredPerson.weight + "kg", layout);
        if(!TextUtils.isEmpty(insuredPerson.qq))
            addRow("QQ:", insuredPerson.qq, layout);
        if(!TextUtils.isEmpty(insuredPerson.weixin))
            addRow("微信:", insuredPerson.weixin, layout);

        if(!TextUtils.isEmpty(insuredPerson.socialInsurance))
            addRow("社保(含新农合):", insuredPerson.socialInsurance.equals("y") ? "有" : "无" , layout);

        if (!TextUtils.isEmpty(insuredPerson.annualIncome))
            addRow("年收入:", insuredPerson.annualIncome, layout);
        if (!TextUtils.isEmpty(insuredPerson.incomeSource))
            addRow("收入来源:", insuredPerson.incomeSource, layout);
        if (!TextUtils.isEmpty(insuredPerson.otherIncome))
            addRow("其他收入来源描述:", insuredPerson.otherIncome, layout);

        if(!TextUtils.isEmpty(insuredPerson.birthHeight))
            addRow("出生时身高:", insuredPerson.birthHeight + "cm", layout);
        if(!TextUtils.isEmpty(insuredPerson.birthWeight))
            addRow("出生时体重:", insuredPerson.birthWeight + "kg", layout);
        if(!TextUtils.isEmpty(insuredPerson.maritalStatus))
            addRow("婚姻状况:", insuredPerson.maritalStatus, layout);
        if(!TextUtils.isEmpty(insuredPerson.nationality))
            addRow("国籍:", insuredPerson.nationality, layout);
        if(!TextUtils.isEmpty(insuredPerson.taxResident))
            addRow("仅为中国税收居民:", "是", layout);
    }

    /**
     * An empty plan name hides the plan row and also clears its text, so no stale name remains.
     * The fee is formatted by CommonUtil.formatRmbFee, and monthly billing appends "/月".
     */
    private void showPriceInfo() {
        if (!TextUtils.isEmpty(planName)) {
            planLayout.setVisibility(View.VISIBLE);
            planNameView.setText(planName);
        } else {
            planLayout.setVisibility(View.GONE);
            planNameView.setText("");
        }

        productNameView.setText(prdName);

        if(isMonth)
            totalFeeView.setText(CommonUtil.formatRmbFee(totalFee, 24, 16) + "/月");
        else
            totalFeeView.setText(CommonUtil.formatRmbFee(totalFee, 24, 16));
        startDateView.setText(startDate);
        endDateView.setText(endDate);
    }

    /**
     * Unlike addRow, this inflates the layout by a raw resource id, appends a colon to the caption
     * and sets no top margin.
     */
    private void addProtectRow(String caption, String value) {
        View row = LayoutInflater.from(getContext()).inflate(2131493273, null);
        TextView captionText = (TextView) row.findViewById(R.id.caption);
        TextView valueText = (TextView) row.findViewById(R.id.value);
        captionText.setText(caption + ":");
        valueText.setText(value);
        protectLayout.addView(row);
    }

    /**
     * Copies every argument into fields, with "" or 0 when a key is absent. The product period is
     * read from the key "prdPeroid" as it is spelled. The views must already be bound because all
     * sections render right after. It ends by starting the asynchronous protection-info request.
     */
    public void loadArguments(Bundle args) {
        this.args = args;
        orderParam = args.getParcelable("orderParam");
        prdName = args.getString("prdName", "");
        prdPeriod = args.getString("prdPeroid", "");
        planName = args.getString("planName", "");
        totalFee = args.getDouble("totalFee", 0.00);
        startDate = args.getString("startDate", "");
        endDate = args.getString("endDate", "");
        serialNumber = args.getString("serial_number", "");
        isMonth = args.getBoolean("is_month", false);
        traceId = args.getString("trace_id", "");
        benefitText = args.getString("benefit_text", "");
        elements = args.getParcelableArrayList("resp");

        // Records trace step P160 for this trace id each time the arguments are loaded.
        InsuranceOrderActivity.uploadTrace(traceId,"P160");

        showPolicyholder();
        showInsuredList();
        showHouseInfo();
        showPriceInfo();
        showBankInfo();
        showElements();

        // Runs last. Its result arrives later and only touches protectLayout.
        loadProtectInfo();
    }


    /**
     * Reuses the public element item layout but hides its name and radio group, leaving only a
     * numbered title. For example, the first element reads "1   " followed by its caption, with
     * three spaces after the number.
     */
    private void showElements() {
        if (elements != null && elements.size() > 0) {
            elementsHolder.setVisibility(View.VISIBLE);
            elementsList.removeAllViews();
            for (int i = 0; i < elements.size(); i++) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_element_pulic, null);
                item.findViewById(R.id.tv_name).setVisibility(View.GONE);
                item.findViewById(R.id.rg_element).setVisibility(View.GONE);
                TextView tvTitle = (TextView) item.findViewById(R.id.tv_title);
                tvTitle.setText((i + 1) + "   " + elements.get(i).caption);
                elementsList.addView(item);
            }
        } else {
            elementsHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view before loadArguments, because loadArguments immediately renders into them.
     * The show calls after it rebuild the same sections; each clears its container first, so the
     * rows are replaced rather than doubled.
     */
    @Override
    protected void initView2() {
        args = getArguments();
        if (args != null) {
            orderParam = args.getParcelable("orderParam");
        }

        policyholderLayout = (LinearLayout) findView(R.id.policyholder_container);
        insuredLayout = (LinearLayout) findView(R.id.insured_container);
        beneficiaryLayout = (LinearLayout) findView(R.id.beneficiary_container);
        houseLayout = (LinearLayout) findView(R.id.house_holder);
        houseInfoLayout = (LinearLayout) findView(R.id.house_container);
        bankLayout = (LinearLayout) findView(R.id.bank_container);
        elementsHolder = (LinearLayout) findView(R.id.holder_plan_elements);
        elementsList = (LinearLayout) findView(R.id.plan_element_list);
        planLayout = (LinearLayout) findView(R.id.ll_plan);
        productNameView = (TextView) findView(R.id.tv_product);
        planNameView = (TextView) findView(R.id.tv_plan);
        totalFeeView = (TextView) findView(R.id.tv_price);
        startDateView = (TextView) findView(R.id.tv_start_date);
        endDateView = (TextView) findView(R.id.tv_end_date);
        submitButton = (LinearLayout) findView(R.id.tv_to_pay);
        protectLayout = (LinearLayout)findView(R.id.llProtect);

        loadArguments(args);

        showPolicyholder();
        showInsuredList();
        showHouseInfo();
        showBankInfo();
        showPriceInfo();
        showElements();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_confirmed;
    }

    @Override
    protected void initData() {

    }

    /**
     * Only the pay button gets a listener; the taps are handled in onClick.
     */
    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
    }

    /**
     * Returns the input unchanged unless CommonUtil.isphoneNumber accepts it. Otherwise it splits
     * the number 3-4-rest, so "13800000000" becomes "138 0000 0000".
     */
    private String formatPhone(String cellphone) {
        if(!CommonUtil.isphoneNumber(cellphone)) return cellphone;
        return cellphone.substring(0, 3) + " " + cellphone.substring(3, 7) + " " + cellphone.substring(7);
    }

    /**
     * The pay tap goes through uploadTraceImage, which submits the order only after the screenshot
     * upload succeeds. The analytics call after the switch runs for every click, whatever the id.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_pay:
                uploadTraceImage();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns without doing anything when there is no order. It writes the serial number into
     * every insured entry and attaches GPS data taken from the application's last stored location.
     * gpsType is "1" when fine location permission is denied, "3" when it is granted but either
     * coordinate is 0, and "2" otherwise.
     */
    private void submitOrder() {
        if(null == orderParam) return;
        List<ApplyRequest> insureList = orderParam.insureInfoList;
        if(insureList != null && insureList.size() > 0) {
            for(int i = 0; i < orderParam.insureInfoList.size(); i++) {
                orderParam.insureInfoList.get(i).serialNumber = serialNumber;
            }
        }
        SaveInsureOrderRequest.GpsInfo gpsInfo = new SaveInsureOrderRequest.GpsInfo();
        gpsInfo.province = BDTApplication.getInstance().province;
        gpsInfo.city = BDTApplication.getInstance().city;
        gpsInfo.county = BDTApplication.getInstance().district;
        gpsInfo.addr = BDTApplication.getInstance().address;
        gpsInfo.lat = BDTApplication.getInstance().latitude + "";
        gpsInfo.lon = BDTApplication.getInstance().longitude + "";
        // 有权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_DENIED) {

            // Either coordinate being exactly 0 counts as a failed fix (type 3), even if the other
            // coordinate is set.
            if (BDTApplication.getInstance().latitude == 0 || BDTApplication.getInstance().longitude == 0) {
                // 获取失败
                gpsInfo.gpsType = "3";
            } else {
                gpsInfo.gpsType = "2";
            }

        } else {
            // 无权限
            gpsInfo.gpsType = "1";
        }

        // These three writes change the parcelled request itself, so they are the values the
        // server receives and they remain on orderParam after a failure.
        orderParam.orderGps = gpsInfo;

        orderParam.saveOrder = true;
        orderParam.traceId = traceId;

        {
            // The progress dialog is dismissed in both callbacks, except when the success callback
            // exits early because the fragment is detached.
            showProgress("努力加载中...");
            HttpRequests.sendRequestWithTimeout(orderParam, ResultMakeOrder.class, new HttpTask.Callback<ResultMakeOrder>() {
                @Override
                public void OnSuccess(final ResultMakeOrder resultMakeOrder) {
                    // A null context means the fragment has been detached, so the reply is dropped
                    // before any view or activity access.
                    if (getContext() == null) return;
                    dismissProgress();

                    // More than one insured entry marks the order as multi-person; this flag is
                    // forwarded to whichever screen opens next.
                    boolean isMuti = false;
                    if (orderParam.insureInfoList.size() > 1) {
                        isMuti = true;
                    } else {
                        isMuti = false;
                    }

                    // When the server demands ID card photos, the order goes to the upload screen
                    // with the order number, the multi flag, whether apitype is "app" and the
                    // apitype URL, and the host activity finishes.
                    if (resultMakeOrder.data.needCardFlag) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", resultMakeOrder.data.orderno);
                        bundle.putBoolean("isMuti", isMuti);
                        bundle.putBoolean("isApp", "app".equals(resultMakeOrder.data.apitype));
                        bundle.putString("apitypeurl", resultMakeOrder.data.apitypeurl);
                        openActivity(getContext(), UploadOrderValidPicActivity.class, bundle);
                        getActivity().finish();
                    } else {
                        // apitype "app" opens the native payment screen. Any other value logs an
                        // "OrderPay" event and opens the web page at apitypeurl with the trace id.
                        // The host activity finishes on both paths.
                        if ("app".equals(resultMakeOrder.data.apitype)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", resultMakeOrder.data.orderno);
                            bundle.putBoolean("isMuti", isMuti);
                            openActivity(getContext(), PayActivity.class, bundle);
                        } else {
                            MobClickUtil.OnEvent(getContext(), "OrderPay");
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("traceId", traceId);
                            intent.putExtra("isMuti", isMuti);
                            intent.putExtra("url", resultMakeOrder.data.apitypeurl);
                            openIntentWithAnim(intent);
                        }

                        getActivity().finish();
                    }
                }

                // On failure only the server message is shown. The user stays on this screen and
                // can tap pay again, which repeats the upload before resubmitting.
                @Override
                public void OnFailed(ResultMakeOrder resultMakeOrder) {
                    dismissProgress();
                    ToastUtil.Toast(getContext(), resultMakeOrder.msg);
                }
            }, 0x3c);
        }
    }

    /**
     * Asks for protection parameters of the first insured's product. For each returned item, in
     * server order, it looks for a value of the same pmcode in that product's values Bundle and
     * adds one row when found. Because Bundle keys are unique, each item yields at most one row.
     */
    private void loadProtectInfo() {
        ProductConfirmRequest request = new ProductConfirmRequest();
        request.productCode = orderParam.insureInfoList.get(0).product.productCode;
        HttpRequests.sendRequest(request, ResultProtectInfo.class, new HttpTask.Callback<ResultProtectInfo>() {
            @Override
            public void OnSuccess(ResultProtectInfo ret) {
                if (getContext() == null) return;
                protectLayout.removeAllViews();
                // The container is cleared before this check, so an empty or null reply leaves the
                // section empty.
                if(null == ret || null == ret.data) return;
                List<ApplyRequest> insureList = orderParam.insureInfoList;
                Bundle extras = insureList.get(0).product.values;
                for(int i = 0; i < ret.data.size(); i ++) {
                    for(String key:extras.keySet()) {
                        if(!key.equals(ret.data.get(i).pmcode)) continue;
                        DTOElement element = extras.getParcelable(ret.data.get(i).pmcode);

                        // "duty" is never shown. "amount" is dropped when its value is "0". "fee"
                        // shows totalFee instead of the element's caption. Every other code shows
                        // the element caption.
                        if("duty".equals(ret.data.get(i).pmcode))
                            continue;
                        if("amount".equals(ret.data.get(i).pmcode) && "0".equals(element.value))
                            continue;
                        if("fee".equals(ret.data.get(i).pmcode)) {
                            addProtectRow(ret.data.get(i).pmname, totalFee + "");
                        } else {
                            addProtectRow(ret.data.get(i).pmname, element.caption);
                        }
                    }
                }
            }

            // Failure leaves protectLayout as it was, which is empty on the first load.
            @Override
            public void OnFailed(ResultProtectInfo ret) {

            }
        });
    }

    /**
     * Captures the scroll content and the float bar at their current laid-out sizes into two
     * ARGB_4444 bitmaps. They are joined and compressed through CommonUtil and saved as a file for
     * this trace id and step P161. The file is uploaded under the multipart name "file", and the
     * order is submitted only from the upload's success callback.
     */
    private void uploadTraceImage() {
        LinearLayout scrollView = (LinearLayout)findView(R.id.container);
        // A white background is set before drawing, so the captured image has an opaque backdrop
        // instead of whatever lies behind the view.
        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        int h = scrollView.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        View floatBar = findView(R.id.floatbar);
        floatBar.setBackgroundColor(Color.parseColor("#ffffff"));
        int floatH  = floatBar.getHeight();
        Bitmap floatBitmap = Bitmap.createBitmap(floatBar.getWidth(), floatH, Bitmap.Config.ARGB_4444);
        final Canvas canvas2 = new Canvas(floatBitmap);
        floatBar.draw(canvas2);

        Bitmap newBitmap = CommonUtil.addBitmap(bitmap, floatBitmap);
        Bitmap rBitmap = CommonUtil.compressImage(newBitmap);

        // The saved file's name and absolute path are what DTOFile hands to the upload request
        // below.
        File file = CommonUtil.saveTraceImage(getContext(), traceId, "P161", rBitmap);

        TraceLogRequest request = new TraceLogRequest();
        request.traceId = traceId;
        request.code = "P161";

        DTOFile dtoFile = new DTOFile();
        dtoFile.fileName = file.getName();
        dtoFile.filePath = file.getAbsolutePath();
        Map<String, DTOFile> params = new HashMap<String, DTOFile>();
        params.put("file", dtoFile);

        {
            showProgress("努力上传中...");
            HttpRequests.sendUploadRequest(request, ResultGetTrace.class, params, new HttpTask.Callback<ResultGetTrace>() {
                @Override
                public void OnSuccess(ResultGetTrace resp) {
                    // If the fragment is no longer attached, the order is not submitted even
                    // though the upload succeeded.
                    if (getActivity() == null) return;
                    dismissProgress();
                    submitOrder();
                }

                @Override
                public void OnFailed(ResultGetTrace resp) {
                    dismissProgress();
                }
            });
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
