/*
 * Shows the community web page in a WebView and bridges it to native screens. initView2 builds the
 * entry URL from the community base, the user token and a version parameter, applies settings,
 * then installs a chrome client, the WebClient page client and the JavaScript objects Android and
 * locJs. Page script calls JsBridge methods to open activities, share links or images, download
 * files and store callback names. Results return by loading javascript: URLs, either directly or
 * through CallbackReceiver, which is registered in initData and unregistered in onDestroy. Share
 * fields set by share calls are read later by the title button and the share dialogs.
 */
package com.lantania.bdt.fragment.studycenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.R;
import com.lantania.bdt.activity.CertificationActivity;
import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.MainActivity;
import com.lantania.bdt.activity.PayActivity;
import com.lantania.bdt.activity.PaySuccessActivity;
import com.lantania.bdt.activity.PersonalActivity;
import com.lantania.bdt.activity.ShareActivity;
import com.lantania.bdt.activity.ShortVideoActivity;
import com.lantania.bdt.activity.SingleVideoActivity;
import com.lantania.bdt.activity.TbsFileReaderActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.callback2.AsyncRunner;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.hbins.HBJSBridgeWebViewActivity;
import com.lantania.bdt.hbins.WebChromeFileChooser;
import com.lantania.bdt.http.BaseResult;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AddActivityMsgRequest;
import com.lantania.bdt.request.PosterShareRequest;
import com.lantania.bdt.request.TraceLogRequest;
import com.lantania.bdt.result.ResultGetTrace;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.ShareUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.VideoUtil;
import com.lantania.bdt.util.valid.Action;
import com.lantania.bdt.util.valid.LoginValid;
import com.lantania.bdt.util.valid.SingleCall;
import com.lantania.bdt.util.valid.Valid;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three tab callbacks are empty. The click listener serves the close and llQQ rows of both
 * share dialogs, and the back listener steps through WebView history.
 */
public class FragmentSheQu extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, BDTTitleView.BackClickListener {
    /**
     * One shared MATCH_PARENT params object. It is reused both for the video view inside the
     * fullscreen holder and for the holder itself on the decor view.
     */
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebView webView;
    private BDTProgress progressView;
    private String url;
    /**
     * Volatile because onPageStarted writes it on the UI thread while JsBridge methods read it on
     * the WebView's JavaScript bridge thread. isAppUrl checks it before the token is handed out or
     * an app class is opened.
     */
    private volatile String currentPageUrl;// 当前加载页面地址
    private CallbackReceiver callbackReceiver;
    /**
     * Names of page functions to call when the login, certification and real-name flows return.
     * CallbackReceiver calls each of them once and then resets it to an empty string.
     */
    private String loginCallback;
    private String certCallback;
    private String realNameCallback;
    /**
     * When a local share request sets this, the title right button calls this page function
     * instead of showing the native share dialog.
     */
    private String h5ShareCallback;
    private ShareUtils shareUtils;
    /**
     * Page function that is run through a javascript: URL just before each share from the link
     * dialog and from shareWithWechat.
     */
    private String shareCallback;
    /**
     * Tells which field set the last share() filled. True means the local* fields, which wait for
     * the title button. False means the share* fields, whose dialog opens at once.
     */
    private boolean localShare;
    /**
     * Starts true, and share requests also default it to true when the key is absent. While it is
     * true, the title button requires login and opens showShareDialog with isHideCode false.
     */
    private boolean isShareNeedLogin = true;
    private FullWidthDialog shareDialog;
    private ImageView moreIcon;
    /**
     * Bitmap decoded from the last distinct screenshot payload. It is reused when the page sends
     * the identical string again.
     */
    private Bitmap screenshotBitmap;
    private String localShareUrl;
    private String localShareTitle;
    private String localShareSecondTitle;
    private String localSharePhoto;
    private String localShareType;
    private boolean isMuti=false;
    /**
     * Together with uploadFileName and uploadFilePath, decides whether paysuccess uploads a trace
     * file first. It is also passed to PaySuccessActivity.
     */
    private String traceId;
    /**
     * Record type that reportShare sends on each share from the link dialog. An empty value means
     * no report is made.
     */
    private String shareStatisticalType;

    private String uploadFileName;
    private String uploadFilePath;

    public boolean pageFlag=true;

    private BDTTitleView titleView;
    private RelativeLayout webContainer;
    /**
     * Set from the page's isreload flag. While it is false, CallbackReceiver answers the stored
     * page callbacks. It returns to true after a callback is answered or after a token reload.
     */
    private boolean isReload = true;
    /**
     * Set true when the page asks for login, and false after the login broadcast reloads the page
     * with the new token.
     */
    private boolean needReload = true;
    /**
     * When non-empty, it overrides every page title in onTitleReceived. It starts empty.
     */
    private String customTitle="";
    private String shareUrl;
    private String shareTitle;
    private String shareSecondTitle;
    private String sharePic;
    private String shareType;

    /**
     * Dialog for sharing a bitmap, separate from shareDialog. It is created lazily once, and its
     * layout is set again on each show.
     */
    private FullWidthDialog imageShareDialog;
    /**
     * Raw JSON of the last screenshot call. It is compared by equals so that an identical payload
     * skips the base64 decode.
     */
    private String lastScreenshotData;//避免重复解析
    /**
     * Fullscreen video state. A non-null customView means a video view is shown over the decor
     * view, and customViewCallback must be told when it goes away.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Created on the first tap of the more icon and kept for later taps.
     */
    PopupWindow menuPopup;

    /**
     * Registers the receiver that carries login, certification, real-name and refresh results back
     * to the page. The action string must match what senders broadcast, and onDestroy unregisters
     * the receiver.
     */
    @Override
    protected void initData() {
        //结果回调
        IntentFilter intentFilter = new IntentFilter("callBackAction");
        callbackReceiver = new CallbackReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(callbackReceiver, intentFilter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shequ_layout;
    }

    @Override
    protected void initView2() {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView = (WebView) findView(R.id.webview);
        // Clears the WebView cache, including disk files, before the first load. Together with
        // LOAD_NO_CACHE in initWebSettings, this makes loads go to the network.
        webView.clearCache(true);
        // The entry URL carries the user token as a query parameter after the hash route, for
        // example communityUrl + "/#/index?token=abc". addOrReplaceUrlParam then adds version=74.
        url = UrlConfig.communityUrl + "/#/index?token=" + UserPrefs.getUserToken();
        url = CommonUtil.addOrReplaceUrlParam(url, "version", "74");
        progressView = (BDTProgress) findView(R.id.web_progress);

        titleView = (BDTTitleView) findView(R.id.sheqvTitle);
        // The back arrow starts hidden. onProgressChanged shows it once a loaded page has history
        // behind it.
        titleView.setBackViewVisible(false);
        titleView.setTitleCloseVisible(false);
        webContainer = (RelativeLayout) findView(R.id.webContainer);
        titleView.setOnClickBackView(this);

        // Checks run in this order. A page-provided h5 share callback wins. Otherwise login is
        // required if isShareNeedLogin is set and the user is logged out. Otherwise the dialog
        // opens with the local fields and isHideCode equal to !isShareNeedLogin.
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                if (!TextUtils.isEmpty(h5ShareCallback)) {//调用h5
                    webView.loadUrl("javascript:" + h5ShareCallback + "()");
                } else {

                    if (isShareNeedLogin && UserPrefs.isLoggedOut()) {
                        ToastUtil.Toast(getActivity(), "登录后才能分享");
                        openActivity(getActivity(), LoginActivity.class, null);
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isShareNeedLogin) {
                                    showShareDialog(true, false);
                                } else {
                                    showShareDialog(true, true);
                                }
                            }
                        });
                    }
                }
            }
        });
        titleView.setOnClickTitleCloseView(new BDTTitleView.TitleCloseListener() {
            @Override
            public void onCloseClick() {
            }
        });

        // The more icon replaces the title's right image. Tapping it opens the refresh menu under
        // the title.
        moreIcon = (ImageView) titleView.findViewById(R.id.titleRightImg);
        moreIcon.setImageResource(R.drawable.bg_more);
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopup(getContext(), titleView, R.layout.menu_h5_layout);
            }
        });

        // One ShareUtils instance used by showShareDialog and shareWithWechat. Other handlers
        // create a fresh one per click.
        shareUtils = new ShareUtils().init();


        // Settings must be in place before the loadUrl at the end of this method.
        initWebSettings();


        // Exposes four methods to page script under the name Android, each forwarding to a method
        // of this fragment.
        webView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onX5ButtonClicked() {
                onX5Button();
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                onLiteWndButton();
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onPageVideoClicked() {
                onPageVideo();
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onCustomButtonClicked() {
                onCustomButton();
            }

        }, "Android");

        // locJs is the main bridge. Page script calls JsBridge methods on the WebView's bridge
        // thread, not on the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "locJs");
        // WebChromeFileChooser receives the progress view, the activity and a title listener. The
        // overrides below add fullscreen video handling and back-arrow updates.
        webView.setWebChromeClient(new WebChromeFileChooser(progressView, getActivity(), new WebChromeFileChooser.TitleListener() {

             @Override
             public void onTitleReceived(String title) {
                 // Title precedence is customTitle first, then the page title. A page title ending
                 // in .mp4 is replaced by a fixed label.
                 if(!TextUtils.isEmpty(customTitle)){
                     titleView.setTitleText(customTitle);
                 }else if(!TextUtils.isEmpty(title)){
                         if(title.endsWith(".mp4")){
                             titleView.setTitleText("知识");
                         }else{
                             titleView.setTitleText(title);
                         }

                 }
            }
        }) {



            @Nullable
            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size frame as the video loading view, so no default
                // loading widget is drawn while a video buffers.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {//视频播放时展示
                //给activity添加视图
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {//退出视图时调用
                hideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // History is checked only at full progress. For example, after moving from the
                // index to a detail page canGoBack is true and the arrow appears, while on the
                // first page it stays hidden.
                if (newProgress == 100) {
                    if (!webView.canGoBack()) {
                        titleView.setBackViewVisible(false);
                    } else {
                        titleView.setBackViewVisible(true);
                    }
                }
            }
        });
        // WebClient records the loading URL, injects values after each load and routes special URL
        // schemes.
        webView.setWebViewClient(new WebClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    // 本应用的页面：服务端和社区域名下的页面
    private boolean isAppUrl(String u) {
        // Compares hosts only, so scheme, port and path do not matter. A null or empty input gives
        // false, and so does a URL without a host such as about:blank, because Uri.getHost returns
        // null for it.
        String host = TextUtils.isEmpty(u) ? null : Uri.parse(u).getHost();
        return host != null && (host.equals(Uri.parse(UrlConfig.baseUrl).getHost())
                || host.equals(Uri.parse(UrlConfig.communityUrl).getHost()));
    }

    /**
     * Enables JavaScript, DOM storage, file access and geolocation, and disables zoom and multiple
     * windows. It also sets LOAD_NO_CACHE so the page is fetched from the network rather than the
     * HTTP cache.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE lifts the size cap for the application cache enabled just above.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Android 5.0 混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // which API 21 and later block by default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void onX5Button() {
    }

    private void onLiteWndButton() {
    }

    private void onPageVideo() {

    }

    private void onCustomButton() {
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Only steps back when WebView history exists. With no history the click does nothing, because
     * onProgressChanged keeps the arrow hidden then.
     */
    @Override
    public void onBackClick() {
        if (webView.canGoBack()){
            webView.goBack();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }


    /**
     * 34134 is the request code that JsBridge.nametrue() starts certification with. A RESULT_OK
     * return reloads the page so it reads the new certification state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34134 && resultCode == Activity.RESULT_OK) {
            webView.reload();
        }
    }

    /**
     * Both share dialogs route their close row here. Only shareClose has an action, and it
     * dismisses whatever content shareDialog currently holds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareClose:
                dismissShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    private void dismissShareDialog() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.cancel();
            }
        }
    }

    /**
     * Detaches the WebView from its container before destroy, as WebView.destroy expects a view
     * removed from the hierarchy. The fragment is still attached in onDestroy, so getContext()
     * still returns the host for unregistering the receiver from initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webContainer.removeView(webView);
        webView.destroy();
        if (callbackReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(callbackReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers is process-wide. It pauses layout, parsing and JavaScript timers for every
        // WebView in the app until resumeTimers runs in onResume.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        // Calls the page's global refresh() on every resume, the first one included.
        webView.loadUrl("javascript:refresh()");
    }

    /**
     * Page client that tracks the URL and intercepts the dial, PDF, payment and payment-return
     * URLs.
     */
    class WebClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updated when a load starts, not when it finishes, so bridge calls made while a new
            // page loads are judged by the new page's host.
            currentPageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After every finished load, including reloads, it passes the welcome code as
            // invitecode({"usercode":...}) and then calls setWebViewFlag(). A JSON error still
            // sends the object without the key.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("usercode", UserPrefs.getWelCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.loadUrl("javascript:invitecode(" + jsonObject.toString() + ")");
            view.loadUrl("javascript:setWebViewFlag()");
            // Logs a MobclickAgent page start only for URLs ending in /index.html. The hash-routed
            // entry URL ".../#/index?token=...&version=74" does not match.
            if (url!=null&&url.endsWith("/index.html")){
                MobclickAgent.onPageStart("index.html");
            }

        }

        /**
         * Returning true means this method handled the URL and the WebView does not navigate.
         * Returning false lets the WebView load it. The first branch whose prefix, suffix or
         * substring matches wins.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: URLs open the dialer with the number filled in, and then the current page is
            // reloaded.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                startActivity(intent);
                view.reload();
                return true;
            } else if (url.endsWith(".pdf")) {
                view.loadUrl(url);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) { // 微信支付
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("alipays://")) {//对支付宝URL的处理
                try {
                    // Parses the intent: URI form. Clearing the component and selector and adding
                    // CATEGORY_BROWSABLE makes resolution implicit, so only activities that accept
                    // browsable intents can take it. A parse or launch failure is printed and the
                    // URL is still reported as handled.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("bdt://AL_CALLBACK_FAIL")) {//支付宝支付后返回app处理
                // A URL containing this marker anywhere sets the host activity's result code to -8
                // and is reported as handled.
                getActivity().setResult(-8);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
                return true;
            }
            return false;

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load, so the page does not load over that
            // connection.
            sslErrorHandler.cancel();
        }
    }


    /**
     * Methods exposed to page script as locJs. They run on the WebView's bridge thread, so most of
     * them post view work with runOnUiThread. Arguments are JSON strings, and the opt* reads give
     * "", 0 or false for missing keys.
     */
    public class JsBridge {

        /**
         * Returns {"result":"true"} or {"result":"false"}. The boolean is turned into a string, so
         * the page compares text.
         */
        @JavascriptInterface
        public String get_certification() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", UserPrefs.getTrueFlag() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * Same string-valued shape as get_certification, built from isAlwaysTrue.
         */
        @JavascriptInterface
        public String get_nametrue() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", UserPrefs.isAlwaysTrue() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public String get_token() {
            JSONObject jsonObject = new JSONObject();
            try {
                // The token and user code go only to pages on the app's own hosts. Any other page,
                // or a call before the first onPageStarted, gets "{}".
                if (isAppUrl(currentPageUrl)) {
                    jsonObject.put("token", UserPrefs.getUserToken());
                    jsonObject.put("user", UserPrefs.getUserCode());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * 地理位置
         */
        @JavascriptInterface
        public String getGPS() {
            // gpstype is 1 when fine-location permission is denied. Otherwise it is 3 while either
            // coordinate is still 0 (for example lat 30.5 with lon 0 gives 3) and 2 once both are
            // non-zero. The address fields are sent in every case.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("province", BDTApplication.getInstance().province);
                jsonObject.put("city", BDTApplication.getInstance().city);
                jsonObject.put("county", BDTApplication.getInstance().district);
                jsonObject.put("addr", BDTApplication.getInstance().addressDetail);

                jsonObject.put("lat", BDTApplication.getInstance().latitude);
                jsonObject.put("lon", BDTApplication.getInstance().longitude);
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    jsonObject.put("gpstype", "1");//未开启位置权限

                } else {
                    //有位置，但位置为0，则获取中
                    if ((BDTApplication.getInstance().latitude == 0) || (BDTApplication.getInstance().longitude == 0)) {
                        jsonObject.put("gpstype", "3");//获取中
                    } else {
                        jsonObject.put("gpstype", "2");//获取地址成功
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * Marks a reload as wanted, then runs SingleCall with a LoginValid built from the activity
         * and the value 1001.
         */
        @JavascriptInterface
        public void login() {
            needReload = true;
            SingleCall.getInstance().addAction(new Action() {
                @Override
                public void call() {

                }
            }).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
        }

        /**
         * 调用登录页面（回调）
         */
        @JavascriptInterface
        public void login(final String s) {
            // Stores isreload and the two callback names before login starts, so the type 11 and
            // 22 broadcasts can answer the page later. A JSON error keeps the old values, and
            // login still starts.
            try {
                JSONObject jsonObject = new JSONObject(s);
                isReload = jsonObject.optBoolean("isreload");
                loginCallback = jsonObject.optString("login_name");
                certCallback = jsonObject.optString("certification_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            needReload = true;
            SingleCall.getInstance().addAction(new Action() {
                @Override
                public void call() {

                }
            }).addValid(new LoginValid(getActivity(), 1001, true, true)).doCall();
        }

        @JavascriptInterface
        public void finishpage() {

        }

        /**
         * Opens MainActivity with valueSelect 1, on the UI thread.
         */
        @JavascriptInterface
        public void to_prolist() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("valueSelect", 1);
                    openIntentWithAnim(intent);
                }
            });
        }

        /**
         * 切换到产品详情
         */
        @JavascriptInterface
        public void toproinfo(String s) {
            // Empty input, malformed JSON and JSON without productcode all end in the same toast,
            // because productCode stays empty in each case.
            if (!TextUtils.isEmpty(s)) {
                String productCode = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    productCode = jsonObject.optString("productcode");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(productCode)) {
                    Intent intent = new Intent(getContext(), InsuranceOrderActivity.class);
                    intent.putExtra("productId", productCode);
                    openIntentWithAnim(intent);
                } else {
                    ToastUtil.Toast(getContext(), "产品编号为空");
                }
            } else {
                ToastUtil.Toast(getActivity(), "产品编号为空");
            }
        }

        /**
         * With islocalshare true, the values are kept for the title button and only the right icon
         * is shown. Otherwise they fill the share* fields and the dialog opens at once, with
         * nonameshare as isHideCode. In both cases the user code replaces the share URL's user
         * parameter.
         */
        @JavascriptInterface
        public void share(String s) {
            if (TextUtils.isEmpty(s)) {
                ToastUtil.Toast(getContext(), "分享数据为空");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                localShare = jsonObject.optBoolean("islocalshare");
                // The default of true means a missing key keeps login required. Only an explicit
                // false lifts the requirement.
                isShareNeedLogin = jsonObject.optBoolean("isShareNeedLogin", true);
                shareCallback = jsonObject.optString("shareCallback");

                shareStatisticalType = jsonObject.optString("shareStatisticalType");

                final boolean noNameShare = jsonObject.optBoolean("nonameshare");
                if (localShare) {
                    // May be empty, in which case the title button falls back to the native
                    // dialog.
                    h5ShareCallback = jsonObject.optString("h5_share");
                    localShareType = jsonObject.optString("sharetype");
                    localShareUrl = jsonObject.optString("shareurl");
                    localShareUrl = CommonUtil.addOrReplaceUrlParam(localShareUrl, "user", UserPrefs.getUserCode());
                    localShareTitle = jsonObject.optString("sharetitle");
                    localShareSecondTitle = jsonObject.optString("sharesecondtitle");
                    localSharePhoto = jsonObject.optString("sharephoto");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setRightTitleIvVisible(View.VISIBLE);
                        }
                    });
                } else {
                    shareType = jsonObject.optString("sharetype");
                    shareUrl = jsonObject.optString("shareurl");
                    shareUrl = CommonUtil.addOrReplaceUrlParam(shareUrl, "user", UserPrefs.getUserCode());
                    shareTitle = jsonObject.optString("sharetitle");
                    shareSecondTitle = jsonObject.optString("sharesecondtitle");
                    sharePic = jsonObject.optString("sharephoto");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(false, noNameShare);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(getContext(), "错误的分享数据");
            }
        }

        //微信分享
        @JavascriptInterface
        public void shareWithWechat(String s) {

            // Shares a link directly, without a dialog. sharetype "timeline" selects
            // ShareType.FRIEND and any other value ShareType.WEIXIN. The UI runnable checks
            // installation first, then runs the page's shareCallback, then shares.
            try {
                JSONObject jsonObject = new JSONObject(s);
                final String shareKind = jsonObject.optString("sharetype");
                localShare = jsonObject.optBoolean("islocalshare");
                isShareNeedLogin = jsonObject.optBoolean("isShareNeedLogin", true);
                shareCallback = jsonObject.optString("shareCallback");

                shareType = jsonObject.optString("sharetype");
                shareUrl = jsonObject.optString("shareurl");
                shareUrl = CommonUtil.addOrReplaceUrlParam(shareUrl, "user", UserPrefs.getUserCode());
                shareTitle = jsonObject.optString("sharetitle");
                shareSecondTitle = jsonObject.optString("sharesecondtitle");
                sharePic = jsonObject.optString("sharephoto");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(!new ShareUtils().init().hasInstallWx()){
                            ToastUtil.Toast(BDTApplication.getInstance(),"请先安装微信");
                            return;
                        }
                        if(!TextUtils.isEmpty(shareCallback)){
                            webView.loadUrl("javascript:" + shareCallback + "()");
                        }
                        if("timeline".equals(shareKind)){
                            shareUtils.shareWXin(getContext(),
                                    ShareUtils.ShareType.FRIEND,
                                    shareUrl,
                                    sharePic,
                                    shareTitle,
                                    shareSecondTitle,
                                    null);
                        }else{
                            shareUtils.shareWXin(getContext(),
                                    ShareUtils.ShareType.WEIXIN,
                                    shareUrl,
                                    sharePic,
                                    shareTitle,
                                    shareSecondTitle,
                                    null);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(BDTApplication.getInstance(), "错误的分享数据");
            }
        }



        /**
         * Posted to the UI thread by shareImg, so the ImageDownloadHandler it creates in run() is
         * bound to the main looper. It downloads the image into the image directory, decodes it
         * and opens showShareImage with the tip.
         */
        final class ShareImageTask implements Runnable {

            final String imageUrl;
            final String msg;


            ShareImageTask(String img, String msg) {
                imageUrl = img;
                this.msg = msg;

            }

            @Override
            public void run() {
                showProgress("图片下载中...");
                HttpClient.getInstance().downloadPdfTo(imageUrl, CommonUtil.getImageDir(), new ImageDownloadHandler());
            }

            class ImageDownloadHandler extends Handler {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    dismissProgress();
                    if (message.what == 1) {

                        // The name keeps the leading slash, so ".../p/a.png" gives "/a.png".
                        // Joined with "/", java.io.File collapses the doubled separator.
                        String fileName = imageUrl.substring(imageUrl.lastIndexOf('/'), imageUrl.length());
                        File file = new File(CommonUtil.getImageDir() + "/" + fileName);
                        String path = file.getAbsolutePath();
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // A missing or undecodable file makes decodeFile return null, and a toast
                        // is shown instead of the dialog.
                        if (bitmap != null) {

                            showShareImage(bitmap, msg);
                        } else {
                            ToastUtil.Toast(BDTApplication.getInstance(), "分享图片不存在");
                        }
                    } else {
                        ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
                    }
                }
            }
        }

        /**
         * 调用第三方分享
         */
        @JavascriptInterface
        public void shareOrSave(String s) {
            // Parses on the UI thread, shows progress, then decodes the base64 value through
            // AsyncRunner. When onResult gets a bitmap, the image dialog opens with imageId as the
            // post id to report. A JSON error returns before any progress is shown.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String type = jsonObject.optString("type");
                        String value = jsonObject.optString("value");
                        final String imageId = jsonObject.optString("imageId");

                        showProgress("正在解析数据");
                        AsyncRunner<String, Bitmap> asyncRunner = new AsyncRunner<String, Bitmap>();
                        asyncRunner.setProcessor(new AsyncRunner.Processor<String, Bitmap>() {
                            @Override
                            public Bitmap process(String value) {
                                if (!TextUtils.isEmpty(value)) {
                                    Bitmap bitmap = CommonUtil.base64ToBitmap1(value);
                                    return bitmap;
                                }
                                return null;
                            }

                            @Override
                            public void onResult(Bitmap bitmap) {
                                dismissProgress();
                                if (bitmap != null) {

                                    showShareImageDialog(bitmap, imageId, true);
                                } else {
                                    ToastUtil.Toast(getActivity(), "分享数据为空");
                                }
                            }
                        });
                        asyncRunner.run(value);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Type "base64" decodes value and saves the bitmap. Any other type downloads value as a
         * URL into the image directory and asks the media scanner to index it.
         * callBackWechat('保存') is queued as soon as this method finishes parsing, without waiting
         * for the save or download.
         */
        @JavascriptInterface
        public void saveImage(String s) {
            LogUtil.i("jsbridge", "saveImage-->");
            try {
                JSONObject jsonObject = new JSONObject(s);
                final String type = jsonObject.optString("type");
                final String value = jsonObject.optString("value");
                if ("base64".equals(type)) {
                    if (TextUtils.isEmpty(value)) {
                        ToastUtil.Toast(getContext(), "二维码为空");
                    } else {
                        final Bitmap bitmap = CommonUtil.base64ToBitmap1(value);
                        // A string that does not decode gives null, and nothing is saved.
                        if (bitmap != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    CommonUtil.saveImage(getContext(), bitmap);
                                }
                            });

                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(value)) {
                        String fileName = value.substring(value.lastIndexOf("/"), value.length());
                        HttpClient.getInstance().downloadFile(value, CommonUtil.getImageDir(), fileName, new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 1) {
                                    String fileName = value.substring(value.lastIndexOf('/') + 1, value.length());
                                    File file = new File(CommonUtil.getImageDir() + "/" + fileName);
                                    if (file.exists()) {
                                        Uri uri = Uri.fromFile(file);
                                        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to
                                        // add the file, so it appears in gallery apps.
                                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.Toast(BDTApplication.getInstance(), "图片保存成功");
                                            }
                                        });
                                    }
                                } else {
                                    ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
                                }
                            }
                        });
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:callBackWechat('保存')");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Puts copytext on the clipboard first, even when it is empty. For a non-empty value it
         * then runs ShareImageTask on the UI thread. The tip becomes the toast shown after a share
         * to the circle row.
         */
        @JavascriptInterface
        public void shareImg(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                final String type = jsonObject.optString("type");
                String value = jsonObject.optString("value");
                String tip = jsonObject.optString("tip");
                String copyText = jsonObject.optString("copytext");
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData textCd = ClipData.newPlainText("Label", copyText);
                cm.setPrimaryClip(textCd);
                if (!TextUtils.isEmpty(value)) {

                        getActivity().runOnUiThread(new ShareImageTask(value,tip));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转支付页面
         */
        @JavascriptInterface
        public void payOrderType(String s) {
            // Opens PayActivity with orderNum as the orderId extra. An empty orderNum still opens
            // it.
            try {
                JSONObject jsonObject = new JSONObject(s);
                String orderNo = jsonObject.optString("orderNum");
                LogUtil.e("info", s + "---");
                LogUtil.e("orderNum", orderNo + "---");
                openPayActivity(orderNo);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(getActivity(), "支付数据异常");
            }

        }

        @JavascriptInterface
        public void paysuccess(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String productname = jsonObject.optString("productname");
                String fee = jsonObject.optString("fee");
                String orderNo = jsonObject.optString("orderNo");
                // Uploads the trace file first only when traceId, uploadFileName and
                // uploadFilePath are all non-empty. If any one is empty, it goes straight to the
                // success screen.
                if(TextUtils.isEmpty(traceId)||TextUtils.isEmpty(uploadFileName)||TextUtils.isEmpty(uploadFilePath)){
                    openPaySuccess(productname, fee, orderNo);
                }else{
                    uploadAndOpenPaySuccess(productname, fee, orderNo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(getActivity(), "支付数据异常");
            }
        }

        /**
         * Stores isreload and the certification callback name. It then runs SingleCall with a
         * Valid whose check reads the certification flag and whose doValid starts
         * CertificationActivity through the host activity with code 34134.
         */
        @JavascriptInterface
        public void nametrue(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                isReload = jsonObject.optBoolean("isreload");
                certCallback = jsonObject.optString("certification_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SingleCall.getInstance().addAction(new Action() {
                        @Override
                        public void call() {

                        }
                    }).addValid(new Valid(true) {
                        @Override
                        public boolean check() {
                            return UserPrefs.getTrueFlag();
                        }

                        @Override
                        public void doValid() {
                            Intent intent = new Intent(getContext(), CertificationActivity.class);
                            intent.putExtra("souce", "souce_web");
                            getActivity().startActivityForResult(intent, 34134);
                        }
                    })
                    .doCall();
        }

        /**
         * Only stores isreload and the callback name. A later type 33 broadcast answers the page
         * with the real-name flag.
         */
        @JavascriptInterface
        public void realname(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                isReload = jsonObject.optBoolean("isreload");
                realNameCallback = jsonObject.optString("realname_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void modifyHeaderPicture() {
            Intent intent = new Intent(FragmentSheQu.this.getContext(), PersonalActivity.class);
            intent.putExtra("source", "web");//为H5在跳转的修改头像标识
            startActivity(intent);
        }

        /**
         * Starts certification from the fragment with code 34134, so a RESULT_OK return reaches
         * onActivityResult and reloads the page.
         */
        @JavascriptInterface
        public void nametrue() {
            Intent intent = new Intent(getContext(), CertificationActivity.class);
            intent.putExtra("souce", "souce_web");
            startActivityForResult(intent, 34134);
        }




        /**
         * An empty pdfurl is ignored. pdfname becomes the reader title.
         */
        @JavascriptInterface
        public void pdffuc(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String pdfName = jsonObject.optString("pdfname");
                String pdfUrl = jsonObject.optString("pdfurl");
                if(!TextUtils.isEmpty(pdfUrl)){
                    downloadPdf(pdfUrl,pdfName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //解析js传入的base64截图并弹出分享
        @JavascriptInterface
        public void screenshot(String s) {

            // Parses and decodes only when the raw string differs from the previous one. An
            // identical repeat reuses screenshotBitmap, so two taps on the same page decode once.
            // The base64 image comes from imgurl, and the dialog opens without reporting.
            if (TextUtils.isEmpty(s)) {
                ToastUtil.Toast(getContext(), "分享数据为空");
                return;
            }
            if (lastScreenshotData == null || !s.equals(lastScreenshotData)) {//数据不对等时，重置bitmap
                lastScreenshotData = s;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String imageId = jsonObject.optString("imagesobj");

                    String imageUrl = jsonObject.optString("imgurl");
                    screenshotBitmap = CommonUtil.base64ToBitmap1(imageUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.Toast(getContext(), "错误的分享数据");
                }
            }
            // Copied to a final local so the UI runnable uses the bitmap chosen now, even if a
            // later call replaces the field.
            final Bitmap bitmap = screenshotBitmap;
            if (bitmap != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShareImageDialog(bitmap, null, false);
                    }
                });
            } else {
                ToastUtil.Toast(getContext(), "图片未截取成功");
            }

        }

        /**
         * class_id is saved in preferences and then VideoUtil's dialog opens, both on the UI
         * thread. A JSON error shows a toast instead.
         */
        @JavascriptInterface
        public void makeVideo(String s) {
            try {
                final JSONObject jsonObject = new JSONObject(s);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserPrefs.setVideoClassId(jsonObject.optString("class_id"));
                        new VideoUtil(getContext()).showDialog();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.Toast(BDTApplication.getInstance(), "制作视频调用异常");
                    }
                });
            }

        }

        /**
         * Opens any activity named by its full class name, for example
         * {"name":"com.lantania.bdt.activity.MainActivity"}, but only while the current page is on
         * an app host. An unknown name throws ClassNotFoundException, which is printed and
         * ignored.
         */
        @JavascriptInterface
        public void toAppPage(final String data) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isAppUrl(currentPageUrl)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(data);
                        String name = jsonObject.optString("name");
                        Intent intent = new Intent(getContext(), Class.forName(name));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        //播放短视频
        @JavascriptInterface
        public void showPlayerViewController(final String data) {
            // Missing numeric keys read as 0 and missing text keys as "". agentcode is read as a
            // long, and all values are passed to ShortVideoActivity under their own key names.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String search_key = jsonObject.optString("search_key");
                int class_id = jsonObject.optInt("class_id");
                long agentcode = jsonObject.optLong("agentcode");
                String tagname = jsonObject.optString("tagname");
                int pageNo = jsonObject.optInt("pageNo");
                int item_id = jsonObject.optInt("item_id");
                int sort_type = jsonObject.optInt("sort_type");
                Intent intent = new Intent(getContext(), ShortVideoActivity.class);
                intent.putExtra("search_key", search_key);
                intent.putExtra("class_id", class_id);
                intent.putExtra("agentcode", agentcode);
                intent.putExtra("tagname", tagname);
                intent.putExtra("pageNo", pageNo);
                intent.putExtra("item_id", item_id);
                intent.putExtra("sort_type", sort_type);
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.Toast(BDTApplication.getInstance(), "跳转视频调用异常");
                    }
                });
            }
        }

        /**
         * videoId is read as an int and passed on as a string extra, so 42 becomes "42" and a
         * missing key sends "0".
         */
        @JavascriptInterface
        public void showPlayerDetail(final String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int videoId = jsonObject.optInt("videoId");
                Intent intent = new Intent(getContext(), SingleVideoActivity.class);
                intent.putExtra("videoId", videoId + "");
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void hiddenShareButton(String s) {
            boolean hidden = false;
            try {
                JSONObject jsonObject = new JSONObject(s);
                hidden = jsonObject.optBoolean("hidden");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final boolean hiddenFlag = hidden;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hiddenFlag) {
                        titleView.setRightTitleIvVisible(View.VISIBLE);
                    } else {
                        titleView.setRightTitleIvVisible(View.GONE);
                    }
                }
            });
        }

        /**
         * Opens the URL in HBJSBridgeWebViewActivity. The user token is added only when the host
         * is the fixed host or one of its subdomains, so other hosts never receive it. A missing
         * url gives a null host and passes through unchanged.
         */
        @JavascriptInterface
        public void toBaiBaoWebView(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String url = jsonObject.optString("url");
                Intent intent = new Intent(getContext(), HBJSBridgeWebViewActivity.class);
                String host = Uri.parse(url).getHost();
                if (host != null && (host.equals("portal.example") || host.endsWith(".portal.example"))) {
                    url=CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
                }
                intent.putExtra("url", url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * LocalBroadcastManager delivers these on the main thread. callBackType picks the action: 11
     * login, 22 certification, 33 real name and 15 refresh. Other values, and the default 0 for a
     * missing extra, do nothing.
     */
    private class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int type = intent.getIntExtra("callBackType", 0);
            if (type == 11) {//登录
                // After a login that produced a token, the current URL gets the new token and is
                // loaded, then forced to reload. Setting isReload true here makes the login
                // callback below skip.
                if (!TextUtils.isEmpty(UserPrefs.getUserToken())) {
                    String url = webView.getUrl();
                    url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
                    webView.loadUrl(url);
                    webView.loadUrl("javascript:window.location.reload( true )");
                    isReload = true;
                    needReload = false;
                }
                // Without a token, and when the page asked not to reload, the stored function is
                // called with cb_result as a string. For example, loginCallback "onLogin" after a
                // cancelled login runs javascript:onLogin({"cb_result":"false"}).
                if (!isReload && !TextUtils.isEmpty(loginCallback)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cb_result", "" + !UserPrefs.isLoggedOut());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data = jsonObject.toString();
                    webView.loadUrl("javascript:" + loginCallback + "(" + data + ")");
                    // A failed login with no pending certification callback ends the cycle. If a
                    // certification callback is pending, isReload stays false so a type 22
                    // broadcast can still answer it.
                    if (UserPrefs.isLoggedOut() && TextUtils.isEmpty(certCallback)) {
                        isReload = true;
                    }
                    loginCallback = "";
                }
            } else if (type == 22) {//认证
                // Answers the stored certification function once with the flag as a string, then
                // clears the name and sets isReload back to true.
                if (!isReload && !TextUtils.isEmpty(certCallback)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cb_result", UserPrefs.getTrueFlag() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data = jsonObject.toString();
                    webView.loadUrl("javascript:" + certCallback + "(" + data + ")");
                    isReload = true;
                    certCallback = "";
                }
            } else if (type == 33) {//实名
                // Same one-shot pattern for real name, using isAlwaysTrue as the result.
                if (!isReload && !TextUtils.isEmpty(realNameCallback)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cb_result", UserPrefs.isAlwaysTrue() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data = jsonObject.toString();
                    webView.loadUrl("javascript:" + realNameCallback + "(" + data + ")");
                    isReload = true;
                    realNameCallback = "";
                }
            } else if (type == 15) {//H5更新页面
                // Calls the page's refresh() function on request.
                webView.loadUrl("javascript:refresh()");
            }


        }
    }

    /**
     * Reuses shareDialog but sets its content again, which replaces any listeners left by
     * showShareDialog. The two rows share the bitmap as ShareType.WEIXIN or ShareType.FRIEND, and
     * the FRIEND row also toasts desc when it is non-empty.
     */
    final void showShareImage(final Bitmap msg, final String desc) {
        if (shareDialog == null) {
            shareDialog = new FullWidthDialog(getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        shareDialog.setContentView(R.layout.pop_share);
        LinearLayout shareWichat = (LinearLayout) shareDialog.findViewById(R.id.shareWichat);
        LinearLayout shareCircle = (LinearLayout) shareDialog.findViewById(R.id.shareCircle);
        LinearLayout llQQ = (LinearLayout) shareDialog.findViewById(R.id.llQQ);

        LinearLayout boom = (LinearLayout) shareDialog.findViewById(R.id.shareClose);
        shareWichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //分享图片至微信
                ShareUtils shareUtils = new ShareUtils().init();
                shareUtils.shareWPic(ShareUtils.ShareType.WEIXIN, msg);
                shareDialog.cancel();
            }
        });
        shareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //分享至朋友圈
                ShareUtils shareUtils = new ShareUtils().init();
                shareUtils.shareWPic(ShareUtils.ShareType.FRIEND, msg);
                if (!TextUtils.isEmpty(desc)) {
                    ToastUtil.Toast(getContext(), desc);
                }
                shareDialog.cancel();

            }
        });
        boom.setOnClickListener(this);

        llQQ.setOnClickListener(this);
        shareDialog.show();
    }

    /**
     * orderNo is passed as the orderId extra.
     */
    private void openPayActivity(String orderNo) {
        Intent intent = new Intent(getContext(), PayActivity.class);
        intent.putExtra("orderId", orderNo);
        openIntentWithAnim(intent);
    }

    /**
     * isLocal picks the local* fields (title button) or the share* fields (share()). With
     * isHideCode true the link is shared directly through ShareUtils and the dialog closes. With
     * it false, the fields go to ShareActivity. Both rows first check installation, report
     * shareStatisticalType and run the page's shareCallback.
     */
    private void showShareDialog(boolean isLocal, boolean isHideCode) {
        if (shareDialog == null) {
            shareDialog = new FullWidthDialog(getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        shareDialog.setContentView(R.layout.pop_share);
        LinearLayout shareWichat = (LinearLayout) shareDialog.findViewById(R.id.shareWichat);
        LinearLayout shareCircle = (LinearLayout) shareDialog.findViewById(R.id.shareCircle);
        LinearLayout llQQ = (LinearLayout) shareDialog.findViewById(R.id.llQQ);

        LinearLayout boom = (LinearLayout) shareDialog.findViewById(R.id.shareClose);
        shareWichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!new ShareUtils().init().hasInstallWx()){
                    ToastUtil.Toast(BDTApplication.getInstance(),"请先安装微信");
                    return;
                }
                reportShare(shareStatisticalType);
                if (!TextUtils.isEmpty(shareCallback)) {
                    webView.loadUrl("javascript:" + shareCallback + "()");
                }
                if (isLocal) {
                    if (isHideCode) {
                        shareUtils.shareWXin(getActivity(),
                                ShareUtils.ShareType.WEIXIN,
                                localShareUrl,
                                localSharePhoto,
                                localShareTitle,
                                localShareSecondTitle,
                                null);
                        shareDialog.cancel();
                    } else {
                        shareLinkToWeixin(localShareUrl, localSharePhoto, localShareTitle, localShareSecondTitle, localShareType);
                    }
                } else {
                    if (isHideCode) {
                        shareUtils.shareWXin(getActivity(),
                                ShareUtils.ShareType.WEIXIN,
                                shareUrl,
                                sharePic,
                                shareTitle,
                                shareSecondTitle,
                                null);
                        shareDialog.cancel();
                    } else {
                        shareLinkToWeixin(shareUrl, sharePic, shareTitle, shareSecondTitle, shareType);
                    }
                }

            }
        });
        shareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!new ShareUtils().init().hasInstallWx()){
                    ToastUtil.Toast(BDTApplication.getInstance(),"请先安装微信");
                    return;
                }
                reportShare(shareStatisticalType);
                if (!TextUtils.isEmpty(shareCallback)) {
                    webView.loadUrl("javascript:" + shareCallback + "()");
                }
                if (isLocal) {
                    if (isHideCode) {
                        shareUtils.shareWXin(getActivity(),
                                ShareUtils.ShareType.FRIEND,
                                localShareUrl,
                                localSharePhoto,
                                localShareTitle,
                                localShareSecondTitle,
                                null);
                        shareDialog.cancel();
                    } else {
                        shareLinkToFriend(localShareUrl, localSharePhoto, localShareTitle, localShareSecondTitle, localShareType);
                    }
                } else {
                    if (isHideCode) {
                        shareUtils.shareWXin(getContext(),
                                ShareUtils.ShareType.FRIEND,
                                shareUrl,
                                sharePic,
                                shareTitle,
                                shareSecondTitle,
                                null);
                        shareDialog.cancel();
                    } else {
                        shareLinkToFriend(shareUrl, sharePic, shareTitle, shareSecondTitle, shareType);
                    }
                }

            }
        });
        boom.setOnClickListener(this);

        llQQ.setOnClickListener(this);
        shareDialog.show();
    }

    /**
     * Sends the record type and ignores the reply on success and on failure. An empty type sends
     * nothing.
     */
    private void reportShare(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        AddActivityMsgRequest request = new AddActivityMsgRequest();
        request.recordType = traceId;
        HttpRequests.sendRequest(request, BaseResult.class, new HttpTask.Callback() {
            @Override
            public void OnSuccess(Object aa) {
            }

            @Override
            public void OnFailed(Object aa) {
            }
        });
    }

    /**
     * Sends postId whatever its value, including "" when the page gave no imageId, and ignores the
     * reply.
     */
    private void reportShareImage(String postId) {
        PosterShareRequest request = new PosterShareRequest();
        request.postId = postId;
        HttpRequests.sendRequest(request, BaseResult.class, new HttpTask.Callback() {
            @Override
            public void OnSuccess(Object aa) {
            }

            @Override
            public void OnFailed(Object aa) {
            }
        });
    }

    /**
     * 分享链接到微信
     */
    private void shareLinkToWeixin(String url, String pic, String title, String secTitle, String shareType) {
        // shareType 0 here versus 1 in shareLinkToFriend is the only difference between the two
        // methods. shareCategory is set only for "study" (the news code) and "planbook", and
        // otherwise ShareActivity gets none.
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", url);
        bundle.putString("sharePic", pic);
        bundle.putString("shareTitle", title);
        bundle.putString("shareSecondTitle", secTitle);
        bundle.putInt("shareType", 0);
        if ("study".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.news.getCode());
        } else if ("planbook".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.planbook.getCode());
        }
        openActivity(getContext(), ShareActivity.class, bundle);
        dismissShareDialog();
    }

    /**
     * 分享链接到朋友圈
     */
    private void shareLinkToFriend(String url, String pic, String title, String secTitle, String shareType) {
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", url);
        bundle.putString("sharePic", pic);
        bundle.putString("shareTitle", title);
        bundle.putString("shareSecondTitle", secTitle);
        bundle.putInt("shareType", 1);
        if ("study".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.news.getCode());
        } else if ("planbook".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.planbook.getCode());
        }
        openActivity(getContext(), ShareActivity.class, bundle);
        dismissShareDialog();
    }

    /**
     * Passes isMuti and traceId as the fields hold them at call time.
     */
    private void openPaySuccess(String productname, String fee, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("productname", productname);
        bundle.putString("fee", fee);
        bundle.putString("orderNo", orderNo);
        bundle.putBoolean("isMuti", isMuti);
        bundle.putString("traceId", traceId);
        openActivity(getContext(), PaySuccessActivity.class, bundle);
    }

    /**
     * Uses its own lazily created dialog. Each action shares or saves the bitmap, reports postId
     * when isReport is true, and cancels the dialog. shareOrSave passes true and screenshot passes
     * false.
     */
    private void showShareImageDialog(final Bitmap bitmap, final String postId, final boolean isReport) {
        if (imageShareDialog == null) {
            imageShareDialog = new FullWidthDialog(getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        imageShareDialog.setContentView(R.layout.layout_share_image);
        View bg = imageShareDialog.findViewById(R.id.share_image_bg);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils = new ShareUtils().init();
                shareUtils.shareWXin(ShareUtils.ShareType.WEIXIN,bitmap);
                if (isReport) {
                    reportShareImage(postId);
                }
                if (imageShareDialog != null) {
                    if (imageShareDialog.isShowing()) {
                        imageShareDialog.cancel();
                    }
                }

            }
        });
        View circle = imageShareDialog.findViewById(R.id.share_image_circle);
        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtils shareUtils = new ShareUtils().init();
                shareUtils.shareWXin(ShareUtils.ShareType.FRIEND,bitmap);
                if (isReport) {
                    reportShareImage(postId);
                }
                if (imageShareDialog != null) {
                    if (imageShareDialog.isShowing()) {
                        imageShareDialog.cancel();
                    }
                }
            }
        });
        View saveImageView = imageShareDialog.findViewById(R.id.share_image_save);
        saveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtil.saveImage(getContext(), bitmap);
                if (isReport) {
                    reportShareImage(postId);
                }
                if (imageShareDialog != null) {
                    if (imageShareDialog.isShowing()) {
                        imageShareDialog.cancel();
                    }
                }

            }
        });

        View close = imageShareDialog.findViewById(R.id.share_image_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageShareDialog != null) {
                    if (imageShareDialog.isShowing()) {
                        imageShareDialog.cancel();
                    }
                }

            }
        });
        imageShareDialog.show();
    }

    /**
     * Black container for fullscreen video. Because onTouchEvent returns true, touches that reach
     * it are consumed and do not fall through to the page underneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Consuming every event keeps taps on empty areas of the fullscreen layer from reaching
         * views below it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    /**
     * Places the popup in window coordinates. y is just below the anchor, and x is screenWidth
     * minus the content width minus dip2px(85). The freshly inflated content has not been
     * measured, so getWidth() is 0 and x is screenWidth - dip2px(85).
     */
    private void showMenuPopup(Context context, View anchor, @LayoutRes int layoutId) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null, false);

        View refresh = contentView.findViewById(R.id.menu_item_1);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                menuPopup.dismiss();
            }
        });
        if (menuPopup == null) {
            menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        menuPopup.setBackgroundDrawable(context.getResources().getDrawable(com.tencent.qcloud.xiaoshipin.R.color.transparent));
        menuPopup.setOutsideTouchable(true);

        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        // 弹窗靠右显示在锚点下方
        menuPopup.showAtLocation(anchor, Gravity.NO_GRAVITY,(BDTApplication.screenWidth-contentView.getWidth()-DipUtil.dip2px(85)), anchorLocation[1]+anchor.getHeight());

    }

    /**
     * Shows a page's fullscreen video. It forces landscape, wraps the video in a FullscreenHolder
     * with a 26dp close button 15dp from the top left, and lays it over the whole decor view. A
     * second request while one is showing is refused at once through its own callback.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getContext());
        fullscreenContainer.addView(view, fullScreenParams);

        ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DipUtil.dip2px(26), DipUtil.dip2px(26));
        lp.topMargin = DipUtil.dip2px(15);
        lp.leftMargin = DipUtil.dip2px(15);

        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.ic_close_white_24px);
        fullscreenContainer.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCustomView();
            }
        });
        // customView and customViewCallback are set last. hideCustomView treats a non-null
        // customView as the showing flag.
        decor.addView(fullscreenContainer, fullScreenParams);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * Returns early when nothing is shown. Otherwise it restores portrait, removes the holder from
     * the decor view, clears the state and then tells the WebView the view is hidden. Both the
     * close button and onHideCustomView arrive here.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Runs after customView is cleared, so if the WebView responds by calling onHideCustomView
        // again, the null check above returns early.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Uploads the file under form key "file" with traceId and code P171. It then opens the success
     * screen in both the success and the failure callbacks, so the payment flow goes on whatever
     * the upload result.
     */
    private void uploadAndOpenPaySuccess(final String productname, final String fee, final String orderNo) {
        TraceLogRequest traceLogRequest = new TraceLogRequest();
        traceLogRequest.traceId = traceId;
        traceLogRequest.code = "P171";
        DTOFile dtoFile = new DTOFile();
        dtoFile.fileName = uploadFileName;
        dtoFile.filePath = uploadFilePath;
        Map<String, DTOFile> map = new HashMap<>();
        map.put("file", dtoFile);
        showProgress("努力上传中...");
        HttpRequests.sendUploadRequest(traceLogRequest, ResultGetTrace.class, map, new HttpTask.Callback<ResultGetTrace>() {
            @Override
            public void OnSuccess(ResultGetTrace result) {
                dismissProgress();
                openPaySuccess(productname, fee, orderNo);
            }

            @Override
            public void OnFailed(ResultGetTrace result) {
                dismissProgress();
                openPaySuccess(productname, fee, orderNo);
            }
        });
    }

    /**
     * Reuses a cached PDF when the file exists and is non-empty. Otherwise it downloads the file
     * and lets pdfDownloadHandler open it. The title goes into a field because the handler reads
     * it only when the download completes.
     */
    private void downloadPdf(String pdfUrl,String pdfTitle){
        this.pdfTitle=pdfTitle;
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf('/'), pdfUrl.length());
        File pdfFile=new File(getPdfDir()+"/"+fileName);
        if(pdfFile.exists()&&pdfFile.length()>0){
            openPdfReader(pdfFile.getAbsolutePath(),this.pdfTitle);
        }else{
            showProgress("正在加载数据...");
            HttpClient.getInstance().downloadPdf(pdfUrl,pdfDownloadHandler);
        }
    }

    /**
     * Built with the no-argument Handler constructor while the fragment is constructed, so it uses
     * that thread's looper. what 1 carries the saved path in obj, and any other value is treated
     * as failure.
     */
    Handler pdfDownloadHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            if(msg.what==1){
                openPdfReader(msg.obj.toString(),pdfTitle);
            }else{
                ToastUtil.Toast(getActivity(),"加载失败");
            }
        }
    };


    /**
     * Title for the PDF reader, shared between downloadPdf and pdfDownloadHandler.
     */
    private String pdfTitle="";
    /**
     * Opens TbsFileReaderActivity with the file path, the title and isNews set to false.
     */
    private void openPdfReader(String filePath,String title){
        Bundle bundle=new Bundle();
        bundle.putString("path",filePath);
        bundle.putString("title",title);
        bundle.putBoolean("isNews",false);
        openActivity(getContext(),TbsFileReaderActivity.class,bundle);
    }


    /**
     * Creates the pdf directory under appDir when missing, then returns appDir followed directly
     * by "pdf", so "/x/app/" gives "/x/app/pdf".
     */
    private String getPdfDir(){
        String appDir=BDTApplication.getAppDir();
        File pdfFile=new File(appDir, "pdf");
        if(!pdfFile.exists()){
            pdfFile.mkdirs();
        }
        return String.format("%s%s",appDir,"pdf");
    }



}
