/*
 * Shows an HTML string from the "content" intent extra in a WebView, titled by the optional
 * "title" extra. initView reads both extras, configures the WebView and loads the content only
 * when it is non-empty; otherwise the page stays blank.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantania.bdt.R;
import com.lantania.bdt.widget.BDTTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class NeedKnowActivity extends BaseActicity {

	private WebView webView;
	private String content;
	private String title;
	private BDTTitleView titleView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_need_know;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		Bundle bundle=getIntent().getExtras();
		content=bundle.getString("content");
		title=bundle.getString("title");
		webView= (WebView) findViewById(R.id.web_need_know);
		titleView = (BDTTitleView) findViewById(R.id.title_view);
		// An empty or missing title keeps the layout's default title.
		if (!TextUtils.isEmpty(title)){
			titleView.setTitleText(title);
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAppCacheEnabled(false);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		if (!TextUtils.isEmpty(content)) {
			// A null base URL makes relative links in the content resolve against about:blank.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			// The analytics helper receives the same arguments as the load above.
			SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null, content, "text/html", "utf-8", null);
		}
	}

	@Override
	protected void bindListeners() {

	}
}
