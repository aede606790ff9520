/*
 * A menu screen with three service buttons. Taps on online renewal and claims open their
 * activities through the base class's animated start, and every click is reported to analytics
 * after the switch.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.View;

import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PolicyServiceActivity extends BaseActicity implements View.OnClickListener {

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListeners() {
        // The buttons are looked up only to attach the listener, so no fields hold them.
        findViewById(R.id.policy_map_btn).setOnClickListener(this);
        findViewById(R.id.online_renewal_btn).setOnClickListener(this);
        findViewById(R.id.claims_btn).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_service;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_renewal_btn:
                startActivityWithAnim(new Intent(this, OnlineRenewalPolicyActivity.class));
                break;
            case R.id.claims_btn:
                startActivityWithAnim(new Intent(this, ClaimsActivity.class));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
