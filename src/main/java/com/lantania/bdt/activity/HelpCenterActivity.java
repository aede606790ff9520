/*
 * Shows one help page in a WebView. initView binds the WebView and a back icon that finishes the
 * activity. initData loads UrlConfig.noviceBootUrl into that WebView, so it relies on initView
 * having run first.
 */
package com.lantania.bdt.activity;

import android.view.View;
import android.webkit.WebView;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UrlConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HelpCenterActivity extends BaseActicity {

    /**
     * Set in initView and read in initData; it stays null until initView runs.
     */
    public WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        WebView webView2 = this.webView;
        String str = UrlConfig.noviceBootUrl;
        webView2.loadUrl(str);
        // Reports the same URL load to the Sensors Data helper right after the real loadUrl call.
        SensorsDataAutoTrackHelper.loadUrl2(webView2, str);

    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
