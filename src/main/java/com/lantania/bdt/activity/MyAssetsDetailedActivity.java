/*
 * Shows a placeholder details screen for the assets page: it only inflates its layout and wires
 * the back button to close the activity, leaving the data and listener hooks empty.
 */
package com.lantania.bdt.activity;

import android.view.View;

import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyAssetsDetailedActivity extends BaseActicity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_myassets_detailed;
    }

    @Override
    protected void initView() {
        //返回
        findViewById(R.id.title_img_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }
}
