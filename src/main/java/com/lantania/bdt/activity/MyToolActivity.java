/*
 * Shows a tools menu of five rows, with the activity itself as the click listener for each.
 * bindListeners registers the rows, and onClick routes by view id: three rows open WebViewActivity
 * with a URL read from UserPrefs under the "url" extra, and two start native activities, all
 * through startActivityWithAnim. Every click, matched or not, is then reported to the Sensors Data
 * tracker.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.View;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UserPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyToolActivity extends BaseActicity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.lin_calculator).setOnClickListener(this);
        findViewById(R.id.lin_fittrack).setOnClickListener(this);
        findViewById(R.id.lin_jobs).setOnClickListener(this);
        findViewById(R.id.lin_disabled).setOnClickListener(this);
        findViewById(R.id.lin_claims).setOnClickListener(this);


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids outside the five rows fall through with no navigation.
        switch (v.getId()) {
            case R.id.lin_calculator:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", UserPrefs.getCalculatorUrl());
                startActivityWithAnim(intent);
                break;
            case R.id.lin_fittrack:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", UserPrefs.getFittrackUrl());
                startActivityWithAnim(intent1);
                break;
            case R.id.lin_jobs:
                startActivityWithAnim(new Intent(this, JobCategoryActivity.class));
                break;
            case R.id.lin_disabled:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("url", UserPrefs.getDisabledUrl());
                startActivityWithAnim(intent2);
                break;
            case R.id.lin_claims:
                startActivityWithAnim(new Intent(this, ClaimsActivity.class));
                break;
        }
        // Called after the switch, so each click is recorded once, after its navigation call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
