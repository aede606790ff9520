/*
 * Hosts a JSBridge WebView that loads the URL from the launching intent and lets the page drive
 * native features. Handlers registered by name set share texts and reveal the share or download
 * buttons in the title bar. The share dialog sends those texts to a WeChat friend, WeChat Moments
 * or QQ. initView wires views, settings, clients and handlers around the first load, and back
 * navigation walks WebView history but finishes at the start page. The chooser client needs
 * onActivityResult forwarded to it, and the WebView is paused, resumed and destroyed along with
 * the activity.
 */
package com.lantania.bdt.hbins;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class HBJSBridgeWebViewActivity extends BaseActicity implements View.OnClickListener {

    /**
     * Start URL with the version parameter applied; goBackOrFinish compares the current page
     * against it to decide when to finish instead of going back.
     */
    private String url = "";
    /**
     * True only after the WebView's onPause succeeded, so onResume resumes it at most once per
     * pause.
     */
    private boolean webViewPaused;
    private FullWidthDialog shareDialog;
    private BDTProgress progressBar;
    private BridgeWebView webView;
    private BDTTitleView titleView;
    private FileChooserChromeClient chromeClient;
    private boolean canShare=false;
    private boolean isMulti = false;
    private ShareUtils shareUtils;
    private String pageTitle = "";
    //微信分享需要的参数
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImageUrl;

    //朋友圈分享需要的参数
    private String circleShareUrl;
    private String circleShareTitle;
    private String circleShareDesc;
    private String circleImageUrl;
    private ImageView downloadButton;
    /**
     * Set by the showDownload handler and opened externally when the download button is tapped.
     */
    private String downloadUrl = "";
    /**
     * Set when the WebView navigates to a URL containing pdf; the next back press hides the share
     * and download buttons.
     */
    private boolean pdfPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bus;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackClick() {
        goBackOrFinish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        url = getIntent().getStringExtra("url");
        isMulti = getIntent().getBooleanExtra("isMuti",false);
        pageTitle = getIntent().getStringExtra("title");
        // Makes the loaded URL carry version=74, replacing any version value already present.
        url = CommonUtil.addOrReplaceUrlParam(url, "version", "74");
        progressBar = (BDTProgress) findViewById(R.id.pb_progress);
        webView = (BridgeWebView) findViewById(R.id.wb_web);
        titleView = findViewById(R.id.view_title);
        // The close icon finishes the activity at once, while onBackClick and the back key first
        // walk the WebView history.
        titleView.setTitleCloseVisible(true);
        titleView.setOnClickTitleCloseView(new BDTTitleView.TitleCloseListener() {

            @Override
            public void onCloseClick() {
                finish();
            }

        });
        downloadButton = titleView.findViewById(R.id.download_document);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If no app can view downloadUrl, the ActivityNotFoundException is caught and the
                // tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(downloadUrl)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {

                showShareDialog();
                }
        });
        shareUtils = new ShareUtils();
        shareUtils.init();
        // Window flags, settings and both clients are installed before loadUrl, so the first page
        // already runs with them.
        enableHardwareAcceleration();
        configureWebSettings();
        webView.setWebViewClient(new BridgeViewClient(webView));
        chromeClient = new FileChooserChromeClient(progressBar, this, new FileChooserChromeClient.TitleChangeListener() {
            @Override
            public void onTitleChanged(String title) {
                if(!TextUtils.isEmpty(title)){
                    titleView.setTitleText(title);
                }
            }
        });

        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadHandler(this));
        // An empty url leaves the WebView blank, but the handlers and cookie are still set up.
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
        registerJsHandlers();
        // Sets a source=app cookie for that domain, which requests sent there afterwards can
        // carry.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(".webpartner.example", String.format("%s=%s", "source", "app"));
    }
    //注册供网页调用的原生方法
    private void registerJsHandlers(){
        // shareWeChat: non-empty data shows the share icon and copies link, title and desc into
        // both the friend and Moments fields, with image URLs cleared. Empty data hides the icon.
        // The page gets a reply in both cases.
        webView.registerHandler("shareWeChat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(!TextUtils.isEmpty(data)){
                    titleView.setRightImageResource(R.mipmap.ic_img_share);
                    titleView.setRightTitleIvVisible(View.VISIBLE);
                    // Invalid JSON is only logged and the previous share values stay; a missing
                    // key becomes an empty string through optString.
                    try {
                        JSONObject obj = new JSONObject(data);
                        String link = obj.optString("link");
                        String title = obj.optString("title");
                        String desc = obj.optString("desc");
                        String imgUrl = obj.optString("imgUrl");
                        String appName = obj.optString("appName");
                            shareUrl = link;
                            shareImageUrl = "";
                            shareTitle = title;
                            shareDesc = desc;

                            circleShareUrl = link;
                            circleImageUrl = "";
                            circleShareTitle = title;
                            circleShareDesc = desc;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    titleView.setRightTitleIvVisible(View.GONE);
                }
                function.onCallBack("右边按钮以显示");
            }
        });
        // shareWeChatContent fills the same fields as shareWeChat but opens the share dialog right
        // away, even when parsing fails and the old values remain.
        webView.registerHandler("shareWeChatContent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String link = obj.optString("link");
                    String title = obj.optString("title");
                    String desc = obj.optString("desc");
                    String imgUrl = obj.optString("imgUrl");
                    String appName = obj.optString("appName");

                        shareUrl = link;
                        shareImageUrl = "";
                        shareTitle = title;
                        shareDesc = desc;

                        circleShareUrl = link;
                        circleImageUrl = "";
                        circleShareTitle = title;
                        circleShareDesc = desc;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showShareDialog();
                function.onCallBack("调用native方法");
            }
        });
        // showDownload: non-empty data shows the download button and takes its URL from the imgUrl
        // key, not link; empty data hides the button.
        webView.registerHandler("showDownload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(!TextUtils.isEmpty(data)){
                    downloadButton.setVisibility(View.VISIBLE);
                    try {
                        JSONObject obj = new JSONObject(data);
                        String link = obj.optString("link");
                        String title = obj.optString("title");
                        String desc = obj.optString("desc");
                        String imgUrl = obj.optString("imgUrl");
                        String appName = obj.optString("appName");
                        downloadUrl = imgUrl;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    downloadButton.setVisibility(View.GONE);
                }
                function.onCallBack("调用native方法");
            }
        });
        // onPageConfigurations shows the share icon, then fills friend values from the firend
        // object and Moments values from circle. A missing object keeps that channel's earlier
        // values, and no reply is sent to the page.
        webView.registerHandler("onPageConfigurations", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String sharecontent = obj.optString("canShare");
                    if("1".equals(sharecontent)){
                        titleView.setRightImageResource(R.mipmap.ic_img_share);
                        titleView.setRightTitleIvVisible(View.VISIBLE);
                    }else{
                        titleView.setRightImageResource(R.mipmap.ic_img_share);
                        titleView.setRightTitleIvVisible(View.VISIBLE);
                    }
                    JSONObject circleObj = obj.optJSONObject("circle");
                    JSONObject firendObj = obj.optJSONObject("firend");

                    if (firendObj != null) {
                        shareUrl = firendObj.optString("shareURL");
                        shareImageUrl = firendObj.optString("shareImageURL");
                        shareTitle = firendObj.optString("shareTitle");
                        shareDesc = firendObj.optString("shareDescription");
                    }

                    if (circleObj != null) {
                        circleShareUrl = circleObj.optString("shareURL");
                        circleImageUrl = circleObj.optString("shareImageURL");
                        circleShareTitle = circleObj.optString("shareTitle");
                        circleShareDesc = circleObj.optString("shareDescription");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }





    /**
     * Build.VERSION.SDK is a string; if it fails to parse, version stays 0 and the flag is not
     * set. From API 14 up, the window is hardware accelerated.
     */
    private void enableHardwareAcceleration() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        }catch(NumberFormatException ignored){
        }
        if (version >= 14) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Page and file-URL access to local files is off, while JavaScript and DOM storage are on for
     * the bridge and page scripts. Text zoom is fixed at 100 percent, so the system font size does
     * not rescale pages.
     */
    protected void configureWebSettings() {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setAllowFileAccess(false);

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setSaveEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some http content, such as images, that a
            // strict policy would block.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocusFromTouch();

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes each load fetch from the network rather than the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the QQ and cancel rows of the share dialog route here; the two WeChat rows have
        // their own listeners.
        switch (v.getId()) {
            case R.id.ll_share_qq:
                shareUtils.shareQQ(this, shareTitle, shareDesc, shareUrl, shareImageUrl);
                dismissShareDialog();
                break;
            case R.id.cancel:
                dismissShareDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // A RESULT_OK under request code 34134 reloads the page. Every result, that one included,
        // then goes to the chooser client, which answers a pending file input if one exists.
        if(i == 34134){
            if(j == RESULT_OK){
                webView.reload();
            }
        }
        chromeClient.handleActivityResult(i,j,intent);
    }

    private void showShareDialog() {
        // The dialog is built once and reused; its content view and listeners are set again on
        // every call.
        if (shareDialog == null) {
            shareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
        }

        shareDialog.setContentView(R.layout.dialog_share);
        LinearLayout llShareWx = (LinearLayout) shareDialog.findViewById(R.id.ll_share_wx);
        LinearLayout llShareWxCircle = (LinearLayout) shareDialog.findViewById(R.id.ll_share_wx_circle);
        LinearLayout cancel = (LinearLayout) shareDialog.findViewById(R.id.cancel);
        LinearLayout llShareQQ = (LinearLayout) shareDialog.findViewById(R.id.ll_share_qq);

        llShareWx.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                shareToWeChatFriend(shareUrl, shareImageUrl, shareTitle, shareDesc);
                dismissShareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llShareWxCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                shareToWeChatMoments(circleShareUrl, circleImageUrl, circleShareTitle, circleShareDesc);
                dismissShareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llShareQQ.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Logs one analytics event each time the dialog opens.
        MobClickUtil.OnEvent(this, "baibao_share_nums");//分享人数
        shareDialog.show();
    }

    /**
     * 分享给微信好友，与朋友圈分享的参数分开处理
     */
    private void shareToWeChatFriend(String shareUrl, String circleImageUrl, String shareTitle, String shareDesc) {
        // Uses ShareType.WEIXIN with the planbook category; the Moments share below differs only
        // in ShareType.FRIEND.
        shareUtils.shareWXin(this, ShareUtils.ShareType.WEIXIN, shareUrl, circleImageUrl, shareTitle, shareDesc, ShareUtils.ShareCategory.planbook);
    }

    private void shareToWeChatMoments(String shareUrl, String circleImageUrl, String shareTitle, String shareDesc) {
        shareUtils.shareWXin(this, ShareUtils.ShareType.FRIEND, shareUrl, circleImageUrl, shareTitle, shareDesc,ShareUtils.ShareCategory.planbook);
    }

    /**
     * 关闭分享弹窗
     */
    private void dismissShareDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent e) {
        switch (i) {
            // The back key is always consumed here, so the default finish never runs;
            // goBackOrFinish decides instead.
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                return true;
        }
        return super.onKeyDown(i, e);
    }



    protected void goBackOrFinish(){
        // The first back press after a PDF navigation hides the share icon and download button and
        // clears the flag.
        if(pdfPending){
            pdfPending = false;
            titleView.setRightTitleIvVisible(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
        // The current entry is compared with the field this.url, not the local url. With history A
        // then the start page, the current URL equals this.url, so the activity finishes rather
        // than returning to A.
        WebBackForwardList backList = webView.copyBackForwardList();
        WebHistoryItem item = backList.getCurrentItem();
        String url = item != null ? item.getUrl() : null;
        if (webView.canGoBack()&&!this.url.equals(url)) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void bindListeners() {

    }


    @Override
    protected void onDestroy() {
        // The WebView is stopped and detached from its parent before destroy, then nulled so
        // onPause and onResume skip it.
        if (webView != null) {
            webView.removeAllViews();
            webView.stopLoading();
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        webViewPaused = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (null != webView) {
                // onPause is looked up reflectively; any failure is logged and leaves
                // webViewPaused false, so onResume does nothing.
                Method pause = webView.getClass().getMethod("onPause");
                pause.invoke(webView);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes only a WebView this activity paused, and clears the flag even when the view
            // is already gone.
            if (webViewPaused) {
                if (null != webView) {
                    Method resume = webView.getClass().getMethod("onResume");
                    resume.invoke(webView);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds PDF tracking and the WeChat pay handoff to the bridge client; the remaining overrides
     * only delegate to it.
     */
    public class BridgeViewClient extends BridgeWebViewClient {

        public BridgeViewClient(BridgeWebView view) {
            super(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // A URL containing pdf anywhere, query included, marks pdfPending.
            if(url.contains("pdf")){
                pdfPending = true;
            }
            // WeChat pay URLs are opened by an external app via ACTION_VIEW, and returning true
            // keeps the WebView from loading them. All other URLs go to the bridge client.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host,
                                              String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, final String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
