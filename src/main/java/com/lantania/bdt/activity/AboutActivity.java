/*
 * Shows the about screen: initView fills the version label from CommonUtil.getVersion() and
 * registers this activity as click listener on the about image and the brand label. onClick opens
 * the web view activity with the brand page URL when the brand label is tapped. Every click is
 * then passed to the analytics click tracker.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.util.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AboutActivity extends BaseActicity implements View.OnClickListener {
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivw_about).setOnClickListener(this);
        findViewById(R.id.tview_brand).setOnClickListener(this);

        TextView appVersion = (TextView) findViewById(R.id.tview_app_version);

        String version = CommonUtil.getVersion();
        appVersion.setText(version);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the brand label starts another screen; a tap on the about image reaches nothing but
        // the tracking call below.
        if (v.getId() == R.id.tview_brand) {
            Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("url", UrlConfig.brandPageUrl);
            startActivityWithAnim(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
