/*
 * Shows a web page whose address comes in the launching intent, after setting its version
 * parameter to 74, and links that page to native screens. Link clicks are checked against special
 * schemes (tel, WeChat pay, Alipay, the bdt callbacks) and turned into intents or an activity
 * result. Page JavaScript calls the locJs bridge, which stores share data read later by the share
 * dialog, raises the refresh flag that onResume checks after login, or opens order, certification,
 * payment and PDF screens. After every page load the user code is pushed into the page.
 * Full-screen video state (customView, fullscreenHolder, customViewCallback) is shared by
 * showCustomView, exitFullscreen and onKeyDown.
 */
package com.lantania.bdt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.AndroidBug5497Workaround;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the QQ and cancel rows of the share dialog; the WeChat
 * rows get their own anonymous listeners.
 */
public class oldWebViewActivity extends BaseActicity implements View.OnClickListener {

    private ShareUtils shareUtils;
    private BDTTitleView titleView;
    private WebView webView;
    private BDTProgress progressBar;
    /**
     * Starting address from the "url" extra with version=74 applied; besides the first load it is
     * the reference host and scheme for isStartHost. Inside WebViewClientImpl the parameter named
     * url hides this field.
     */
    private String url = "";
    /**
     * Set by downloadPdf and read by downloadHandler when a download ends, because the handler's
     * message carries only the file path.
     */
    private String pdfTitle = "";//pdf标题
    private FullWidthDialog shareDialog;
    /**
     * Raised by the bridge's login call; onResume acts on it and clears it only once a user token
     * exists.
     */
    private boolean needRefresh = false;
    /**
     * Read from the "isMuti" extra and passed on to PaySuccessActivity under that same key.
     */
    private boolean isMulti = false;
    /**
     * When non-empty, this intent title wins over every title the page reports in onReceivedTitle.
     */
    private String title = "";
    private LinearLayout containerLayout;


    /**
     * Share fields for the non-local case, filled by the bridge's share call; the dialog opened
     * right after reads them, and the QQ option always reads them.
     */
    private String shareType;

    private String shareUrl;
    private String shareTitle;
    private String shareSecondTitle;
    private String sharePicUrl;
    /**
     * Flag from the last share call; it decides whether the right title button opens the share
     * dialog or returns to the home screen.
     */
    private boolean isLocalShare;
    /**
     * Local share fields are kept until the user taps the right title icon, which share shows for
     * this case.
     */
    private String localShareUrl;
    private String localSharePic;
    private String localShareTitle;
    private String localShareSecondTitle;
    private String localShareType;


    class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks run in order. Returning true keeps the WebView from loading the address
            // itself; false lets it load normally.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                startActivity(intent);
                view.reload();
                return true;
            }
            // A .pdf address is loaded explicitly in the same view and reported as handled. Each
            // loadUrl in this file is followed by SensorsDataAutoTrackHelper.loadUrl2 with the
            // same arguments.
            if (url.endsWith(".pdf")) {
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Parsed with URI_INTENT_SCHEME and limited to browsable activities; a parse failure
            // or a missing handler is only printed.
            if (url.startsWith("alipays://")) {
                try {
                    Intent intent = null;
                    intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (url.contains("bdt://AL_CALLBACK_SUCCESS")) {
                Intent intent = null;
                String[] splitUrl = url.split("\\?");
                if (splitUrl.length == 2) {
                    intent = new Intent();
                    intent.putExtra("serial_number", splitUrl[1]);
                }
                oldWebViewActivity.this.setResult(RESULT_OK, intent);
                oldWebViewActivity.this.finish();
                return true;
            } else if (url.contains("bdt://AL_CALLBACK_FAIL")) {
                // The failure callback finishes with result code -8, which differs from both
                // RESULT_OK and RESULT_CANCELED.
                oldWebViewActivity.this.setResult(-8);
                oldWebViewActivity.this.finish();
                return true;
            }

            return false;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request, so a page with such an error does not
            // load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each finished page the page function invitecode is called with an object like
            // {"usercode":"U1"}. If put fails, the empty object {} is sent instead.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("usercode", UserPrefs.getWelCode());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The field is used here and the callback's view further down. This client is attached
            // only to webView, so both point to the same view.
            WebView locWebView = webView;
            String loadUrl = "javascript:invitecode(" + jsonObject.toString() + ")";
            locWebView.loadUrl(loadUrl);
            SensorsDataAutoTrackHelper.loadUrl2(locWebView, loadUrl);

            view.loadUrl("javascript:setWebViewFlag()");
            SensorsDataAutoTrackHelper.loadUrl2(view, "javascript:setWebViewFlag()");

            // Umeng page tracking starts only for addresses ending in /index.html; the null check
            // covers a missing url.
            if (url != null && url.endsWith("/index.html")) {
                MobclickAgent.onPageStart("index.html");
            }
        }

    }

    @Override
    public void onBackClick() {
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        // The extras may be missing, so url can be null here; the isEmpty check before loading
        // guards the first load.
        url = getIntent().getStringExtra("url");
        isMulti = getIntent().getBooleanExtra("isMuti", false);
        title = getIntent().getStringExtra("title");
        url = CommonUtil.addOrReplaceUrlParam(url, "version", "74");
        progressBar = (BDTProgress) findViewById(R.id.pb_progress);
        webView = (WebView) findViewById(R.id.wv_content_web);
        titleView = (BDTTitleView) findViewById(R.id.titleView);
        containerLayout = (LinearLayout) findViewById(R.id.fl_webview);
        // The right title button opens the dialog with the local share fields only when the last
        // share call asked for a local share. Otherwise it opens MainActivity with gohome=true and
        // closes this screen.
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {

            @Override
            public void onRightClick() {
                if (isLocalShare) {
                    showShareDialog(true);
                } else {
                    Intent intent = new Intent(oldWebViewActivity.this, MainActivity.class);
                    intent.putExtra("gohome", true);
                    startActivityWithAnim(intent);
                    finish();
                }

            }
        });
        // Used only by the QQ option in onClick.
        shareUtils = new ShareUtils();
        shareUtils.init();
        WebSettings webSetting = webView.getSettings();
        // JavaScript must be on for the locJs bridge and for the javascript: calls made in
        // onPageFinished.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSaveFormData(false);
        webSetting.setAppCacheEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(true); // 显示放大缩小 controler
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21, so older devices keep their default.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebViewChromeClient());

        // Pages reach the bridge as window.locJs. Only methods annotated with @JavascriptInterface
        // are exposed to script.
        webView.addJavascriptInterface(new JsBridge(), "locJs");
        AndroidBug5497Workaround.assistActivity(this, webView);
        adjustWebViewMargin(webView);
        LogUtil.i("WebViewActivity", url);
        // Nothing loads when no address was given; the screen then shows an empty WebView.
        if (!TextUtils.isEmpty(url)) {
            WebView webView2 = webView;
            webView2.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView2, url);
        }


    }

    /**
     * Guards against a dialog never created or already closed; every dialog option calls this
     * after acting.
     */
    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_webview;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
    }

    /**
     * 34134 is the request code nametrue uses for CertificationActivity. The page reloads only
     * when that screen returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34134 && resultCode == RESULT_OK) {
            webView.reload();
        }
    }

    /**
     * Gets the outcome of HttpClient.downloadPdf. A message whose what is 1 has its obj's string
     * opened as the file path, with the stored pdfTitle. Any other what shows a failure toast.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading indicator was shown by downloadPdf, so it is dismissed before either
            // branch.
            dismissLoading();
            if (msg.what == 1) {
                openPdfViewer(msg.obj.toString(), pdfTitle);
            } else {
                ToastUtil.Toast(oldWebViewActivity.this, "加载失败");
            }
        }
    };


    /**
     * Black layer added over the whole window during full-screen video. Returning true from
     * onTouchEvent consumes touches so they never reach the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(
                    android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    class WebViewChromeClient extends WebChromeClient {

        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(oldWebViewActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onReceivedTitle(WebView view, String att) {
            super.onReceivedTitle(view, att);
            // Example: with no intent title, a page title "clip.mp4" is shown as the fixed label,
            // while "News" is shown as is. An empty page title leaves the current text.
            if (!TextUtils.isEmpty(title)) {
                titleView.setTitleText(title);
            } else if (!TextUtils.isEmpty(att)) {
                if (att.endsWith(".mp4")) {
                    titleView.setTitleText("知识");
                } else {
                    titleView.setTitleText(att);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The bar is hidden both before loading starts (0) and once it is done (100); any
            // value in between shows it with that progress.
            if (newProgress == 100 || newProgress == 0) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            exitFullscreen();
        }
    }

    private View customView;
    /**
     * Shared match-parent params, used both to place the video view inside the holder and the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FullscreenHolder fullscreenHolder;


    private void downloadPdf(String pdfUrl, String pdfTitle) {
        this.pdfTitle = pdfTitle;
        String pdfName = pdfUrl.substring(pdfUrl.lastIndexOf('/'), pdfUrl.length());
        String pdfPath = getPdfDirPath() + "/" + pdfName;
        File file = new File(pdfPath);
        // An empty file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            openPdfViewer(file.getAbsolutePath(), this.pdfTitle);
        } else {
            showLoading("正在加载数据...");
            // The download runs outside this method and its result arrives in downloadHandler.
            HttpClient.getInstance().downloadPdf(pdfUrl, downloadHandler);
        }
    }

    private boolean isStartHost(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        String host = start.getHost();
        String scheme = start.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(page.getHost())
                && scheme.equalsIgnoreCase(page.getScheme());
    }

    /**
     * Creates the folder if needed. The returned string is dirPath and "pdf" joined directly, e.g.
     * "/x/app/" becomes "/x/app/pdf".
     */
    private String getPdfDirPath() {
        String dirPath = BDTApplication.getAppDir();
        File dirFile = new File(dirPath, "pdf");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return String.format("%s%s", dirPath, "pdf");
    }

    /**
     * Opens the payment screen for the order and closes this page, so returning from payment does
     * not come back here.
     */
    private void startPayActivity(String orderId) {

        Intent intent = new Intent(oldWebViewActivity.this, PayActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityWithAnim(intent);
        finish();
    }

    /**
     * Undoes showCustomView in reverse: it leaves full screen and restores portrait, removes the
     * holder, clears both references and tells the WebView the view is gone. When no video is
     * shown it returns without using customViewCallback.
     */
    private void exitFullscreen() {
        if (customView == null) {
            return;
        }

        setFullscreenMode(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void adjustWebViewMargin(WebView webView) {
        // keep the page clear of the navigation bar: margin = full screen height - usable height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int trueScreenHeight = ViewUtil.getScreenTrueHeight(this);
            // A zero true height leaves the layout params untouched.
            if (trueScreenHeight == 0) {
                return;
            }
            int realScreenHeight = ViewUtil.getScreenHeight(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
            // Example: a true height of 2340 and a usable height of 2214 give a bottom margin of
            // 126 pixels.
            params.bottomMargin = trueScreenHeight - realScreenHeight;
            webView.setLayoutParams(params);
        }
    }

    /**
     * true clears FLAG_FULLSCREEN and locks portrait; false sets the flag and locks landscape.
     * setFlags(0, bits) changes only that one bit.
     */
    private void setFullscreenMode(boolean disable) {
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (disable) {
            getWindow().setFlags(0, bits);
        } else {
            getWindow().setFlags(bits, bits);
        }
        if (disable)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Hands the share to ShareActivity with shareType 0. The timeline version below sends 1. A
     * category is added only for "study" (news code) and "planbook"; any other type sends none.
     */
    private void shareWeChat(String shareUrl, String sharePic, String shareTitle, String shareSecondTitle, String shareType) {
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("sharePic", sharePic);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareSecondTitle", shareSecondTitle);
        bundle.putInt("shareType", 0);
        if ("study".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.news.getCode());
        } else if ("planbook".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.planbook.getCode());
        }
        startActivityWithAnim(this, ShareActivity.class, bundle);
    }


    private void shareWeChatTimeline(String shareUrl, String sharePic, String shareTitle, String shareSecondTitle, String shareType) {
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("sharePic", sharePic);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareSecondTitle", shareSecondTitle);
        bundle.putInt("shareType", 1);
        if ("study".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.news.getCode());
        } else if ("planbook".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.planbook.getCode());
        }
        startActivityWithAnim(this, ShareActivity.class, bundle);
    }


    /**
     * Builds the dialog once but resets its content view and listeners on every call. The WeChat
     * rows therefore use the isLocal value of the latest call, while QQ and cancel go to onClick.
     */
    private void showShareDialog(final boolean isLocal) {
        if (shareDialog == null) {
            shareDialog = new FullWidthDialog(this, BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        shareDialog.setContentView(R.layout.ac_share);
        LinearLayout wechatLayout = (LinearLayout) shareDialog
                .findViewById(R.id.ll_share_wechat);
        LinearLayout timelineLayout = (LinearLayout) shareDialog
                .findViewById(R.id.ll_share_timeline);
        LinearLayout cancelLayout = (LinearLayout) shareDialog
                .findViewById(R.id.ll_share_cancel);
        LinearLayout qqLayout = (LinearLayout) shareDialog.findViewById(R.id.ll_share_qq);
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isLocal) {
                    shareWeChat(localShareUrl, localSharePic, localShareTitle, localShareSecondTitle, localShareType);
                } else {
                    shareWeChat(shareUrl, sharePicUrl, shareTitle, shareSecondTitle, shareType);
                }
                dismissShareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        timelineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isLocal) {
                    shareWeChatTimeline(localShareUrl, localSharePic, localShareTitle, localShareSecondTitle, localShareType);
                } else {
                    shareWeChatTimeline(shareUrl, sharePicUrl, shareTitle, shareSecondTitle, shareType);
                }
                dismissShareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        qqLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        shareDialog.show();
    }


    /**
     * Only one custom view at a time: a second request is ended at once through its own callback.
     * The holder goes onto the decor view above all content, and the window switches to
     * full-screen landscape.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(this);
        fullscreenHolder.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(fullscreenHolder, FULL_SCREEN_PARAMS);
        customView = view;
        setFullscreenMode(false);
        customViewCallback = callback;

    }

    /**
     * Passes the payment details to PaySuccessActivity and closes this page. isMulti is forwarded
     * under the "isMuti" key.
     */
    private void startPaySuccess(String productname, String fee, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("productname", productname);
        bundle.putString("fee", fee);
        bundle.putString("orderNo", orderNo);
        bundle.putBoolean("isMuti",isMulti);
        startActivityWithAnim(this,PaySuccessActivity.class,bundle);
        finish();
    }

    /**
     * filePath is a local file, either cached or just downloaded; isNews is always false from this
     * screen.
     */
    private void openPdfViewer(String filePath, String pdfTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        bundle.putString("title", pdfTitle);
        bundle.putBoolean("isNews", false);
        startActivityWithAnim(oldWebViewActivity.this, TbsFileReaderActivity.class, bundle);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the QQ and cancel rows use this listener. QQ always shares the non-local fields,
        // even when the dialog was opened for a local share.
        switch (v.getId()) {
            case R.id.ll_share_qq:
                shareUtils.shareQQ(this, shareTitle, shareSecondTitle, shareUrl, sharePicUrl);
                dismissShareDialog();
                break;
            case R.id.ll_share_cancel:
                dismissShareDialog();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Its methods are called on the WebView's JavaScript thread, not the UI thread, which is why
     * share posts its view changes through runOnUiThread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void toproinfo(String data) {
            String productCode = "";
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    productCode = jsonObject.optString("productcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(productCode)) {
                ToastUtil.Toast(oldWebViewActivity.this, "产品编号为空");
            } else {
                Intent intent = new Intent(oldWebViewActivity.this, InsuranceOrderActivity.class);
                intent.putExtra("productId", productCode);
                startActivityWithAnim(intent);
            }

        }

        @JavascriptInterface
        public void nametrue() {
            // The request code 34134 matches the check in onActivityResult that reloads the page
            // after certification succeeds.
            String source = "souce_web";
            Intent intent = new Intent(oldWebViewActivity.this, CertificationActivity.class);
            intent.putExtra("souce",source);
            startActivityForResultWithAnim(intent, 34134);
        }

        @JavascriptInterface
        public void finishpage() {
            finish();
        }

        @JavascriptInterface
        public void share(String data) {
            if (TextUtils.isEmpty(data)) {
                ToastUtil.Toast(oldWebViewActivity.this, "分享数据为空");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing islocalshare key reads as false, so the share goes down the
                    // non-local path and the dialog opens at once.
                    isLocalShare = jsonObject.optBoolean("islocalshare");
                    if (isLocalShare) {
                        localShareType = jsonObject.optString("sharetype");
                        localShareUrl = jsonObject.optString("shareurl");
                        localShareUrl = localShareUrl + "&user=" + UserPrefs.getUserCode();
                        localShareTitle = jsonObject.optString("sharetitle");
                        localShareSecondTitle = jsonObject.optString("sharesecondtitle");
                        localSharePic = jsonObject.optString("sharephoto");
                        // A local share only reveals the right title icon; the dialog opens when
                        // the user taps it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleView.setRightTitleIvVisible(View.VISIBLE);
                            }
                        });
                    } else {
                        shareType = jsonObject.optString("sharetype");
                        shareUrl = jsonObject.optString("shareurl");
                        shareUrl = shareUrl + "&user=" + UserPrefs.getUserCode();
                        shareTitle = jsonObject.optString("sharetitle");
                        shareSecondTitle = jsonObject.optString("sharesecondtitle");
                        sharePicUrl = jsonObject.optString("sharephoto");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShareDialog(false);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.Toast(oldWebViewActivity.this, "错误的分享数据");
                }
            }
        }

        @JavascriptInterface
        public void paysuccess(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                String productname = jsonObject.optString("productname");

                String fee = jsonObject.optString("fee");
                String orderNo = jsonObject.optString("orderNo");
                startPaySuccess(productname,fee,orderNo);

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(oldWebViewActivity.this, "支付数据异常");
            }
        }

        @JavascriptInterface
        public void payOrderType(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String orderId = jsonObject.optString("orderNum");
                LogUtil.e("info", data + "---");
                LogUtil.e("orderNum", orderId + "---");
                startPayActivity(orderId);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(oldWebViewActivity.this, "支付数据异常");
            }
        }

        @JavascriptInterface
        public void login() {
            startActivityWithAnim(oldWebViewActivity.this, LoginActivity.class, null);
            needRefresh = true;
        }

        @JavascriptInterface
        public void pdffuc(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String pdfName = jsonObject.optString("pdfname");
                String pdfUrl = jsonObject.optString("pdfurl");
                if (!TextUtils.isEmpty(pdfUrl)) {
                    downloadPdf(pdfUrl, pdfName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy is called.
        containerLayout.removeView(webView);
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                exitFullscreen();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one, so
        // the two calls here are kept in pairs.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        // The page reloads with a token parameter only while it is still on the starting host and
        // scheme. The flag clears once a token exists, even when the host differs, so with no
        // token the check repeats on each resume.
        if (needRefresh) {
            // 处理需要刷新的页面
            String token = UserPrefs.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                String webViewUrl = webView.getUrl();
                if (isStartHost(webViewUrl)) {
                    String loadUrl = CommonUtil.addOrReplaceUrlParam(webViewUrl, "token", token);
                    webView.loadUrl(loadUrl);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, loadUrl);
                }

                needRefresh = false;
            }
        }
    }

}
