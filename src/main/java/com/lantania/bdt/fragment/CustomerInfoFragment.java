/*
 * Shows one customer's details and lets the user ask for a call using the phone number in the
 * editable field. initView2 binds the text views and the phone field and wires the call button.
 * setCustomerInfo then copies the customer's fields into those views, so it must run after
 * initView2. The call button reads the phone field at click time and passes that string to the
 * hosting CustomerInfoActivity, so edits made after setCustomerInfo are what get sent.
 */
package com.lantania.bdt.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.CustomerInfoActivity;
import com.lantania.bdt.result.ResultCustomerInfoBase;
import com.lantania.bdt.widget.NumberEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomerInfoFragment extends BaseFragment {
    private TextView saleNameText;
    private TextView cardTypeText;
    private TextView cardIdText;
    private TextView birthdayText;
    private TextView sexText;
    private TextView ageText;
    private NumberEditText phoneEdit;

    private ResultCustomerInfoBase.CustomerInfo customerInfo;
    private View contentView;
    private View footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView2() {
        saleNameText = (TextView) findView(R.id.customer_name);
        cardTypeText = (TextView) findView(R.id.customer_card_type);
        cardIdText = (TextView) findView(R.id.customer_card_id);
        birthdayText = (TextView) findView(R.id.customer_birthday);
        sexText = (TextView) findView(R.id.customer_sex);
        ageText = (TextView) findView(R.id.customer_age);
        phoneEdit = (NumberEditText) findView(R.id.phone_number);
        findView(R.id.request_call).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The cast assumes the host is a CustomerInfoActivity. getActivity returns null
                // once the fragment is detached, and in that case the tap only records the click
                // event.
                CustomerInfoActivity activity = (CustomerInfoActivity) getActivity();
                if (activity != null) {
                    activity.setPhoneAndRequestCall(phoneEdit.getString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView = findView(R.id.view_empty);
        footerView = findView(R.id.footer);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        if (customerInfo == null) {
        }
    }

    /**
     * Stores the customer and writes each field into the views bound in initView2. Calling this
     * before those views exist, or with a null customer, throws a NullPointerException. currentAge
     * is joined with a unit suffix, so an age of 35 shows as "35岁".
     */
    public void setCustomerInfo(ResultCustomerInfoBase.CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
        saleNameText.setText(customerInfo.saleName);
        cardTypeText.setText(this.customerInfo.cardTypeName);
        cardIdText.setText(this.customerInfo.cardId);
        birthdayText.setText(this.customerInfo.birthday);
        sexText.setText(this.customerInfo.sex);
        ageText.setText(this.customerInfo.currentAge + "岁");
        phoneEdit.setText(this.customerInfo.phone);
    }
}
