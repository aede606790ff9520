/*
 * Shows a web page inside a WebView and lets that page drive native features through the JsBridge
 * object registered as "locJs": sharing, image saving, PDF viewing, payment, login, certification,
 * video screens and location. initView2 builds the start URL from the stored home link with token
 * and version parameters, configures the WebView, attaches the clients and loads it; ViewClient
 * and the chrome client then track the current page, inject page scripts, route special URL
 * schemes and handle fullscreen video. Bridge methods run on the WebView's bridge thread rather
 * than the UI thread, so they store data in fields and post view work with runOnUiThread. Login,
 * certification and real-name requests leave a JavaScript function name in a field, and
 * CallbackReceiver calls it when a local "callBackAction" broadcast arrives; initData registers
 * that receiver and onDestroy unregisters it.
 */
package com.lantania.bdt.fragment.studycenter;

import android.Manifest;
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
import com.lantania.bdt.callback2.AsyncRunner;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.fragment.BaseFragment;
import com.lantania.bdt.http.BaseResult;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.hbins.WebChromeFileChooser;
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

public class FragmentCenter extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener,
        BDTTitleView.BackClickListener {
    private WebView webView;
    private String url;
    /**
     * Written on the UI thread in onPageStarted and read by get_token on the bridge thread, hence
     * volatile; get_token releases the token only when this URL's host passes isAppUrl.
     */
    private volatile String currentPageUrl;// 当前加载页面地址
    private BDTProgress progressBar;
    private BDTTitleView titleView;
    /**
     * Name of a page function called with no arguments just before a share is sent; set by share
     * and shareWithWechat.
     */
    private String shareCallback;
    /**
     * When set by a local share request, a tap on the title's right view calls this page function
     * instead of opening the native share dialog.
     */
    private String rightTitleCallback;
    /**
     * These three hold page function names that CallbackReceiver calls once the matching native
     * flow reports back; each is reset to "" after it has been called.
     */
    private String loginCallback;
    private String certificationCallback;
    private String realNameCallback;
    /**
     * Record type sent by reportShareStatistic when a share button is tapped; an empty value means
     * nothing is reported.
     */
    private String shareStatisticalType;
    /**
     * Share data for a dialog opened directly from a bridge call; the local* fields below hold the
     * set used later from the title's right view, so the two kinds of request do not overwrite
     * each other.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareSecondTitle;
    private String sharePhoto;
    private String shareType;
    private String localShareUrl;
    private String localShareTitle;
    private String localShareSecondTitle;
    private String localSharePhoto;
    private String localShareType;
    /**
     * islocalshare flag of the most recent share request; shareWithWechat also overwrites it.
     */
    private boolean localShare;
    /**
     * Defaults to true, so a page that omits isShareNeedLogin makes the right-view share require a
     * logged-in user.
     */
    private boolean shareNeedLogin = true;
    private FullWidthDialog shareDialog;
    private CallbackReceiver callbackReceiver;
    /**
     * Passed to PaySuccessActivity under the key "isMuti".
     */
    private boolean isMulti = false;
    /**
     * traceId, fileName and filePath must all be non-empty for paysuccess to upload the trace file
     * before opening the success screen.
     */
    private String traceId;
    private String fileName;
    private String filePath;
    /**
     * JSON of the last screenshot call; an identical repeat reuses shareBitmap instead of decoding
     * the image again.
     */
    private String lastShareData;
    private Bitmap shareBitmap;
    /**
     * When non-empty, replaces any page title in the title view.
     */
    private String titleOverride = "";
    private RelativeLayout rootLayout;
    private boolean needReload = true;
    /**
     * True means no JavaScript callback is waiting; bridge calls set it from the page's isreload
     * flag, and CallbackReceiver calls a stored callback only while it is false.
     */
    private boolean callbackDone = true;
    /**
     * Fragment-wide share helper used for link shares; several click handlers also create a
     * short-lived ShareUtils just to check the installation or send a picture.
     */
    private ShareUtils shareUtils;
    private FullWidthDialog screenshotDialog;
    private ImageView rightIcon;
    /**
     * Title of the PDF being fetched, read by downloadHandler when the download finishes rather
     * than passed in the message.
     */
    private String pdfTitle = "";
    /**
     * Created on the first popup request and reused after that.
     */
    PopupWindow reloadPopupWindow;
    /**
     * customView, its callback and fullscreenHolder are set together by enterFullscreen; a
     * non-null customView is what marks fullscreen as active.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private FrameLayout fullscreenHolder;
    /**
     * Shared by the addView calls in enterFullscreen so the video fills its holder and the holder
     * fills the decor view.
     */
    protected static final FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Only steps back through the WebView's history; with no history the press does nothing here.
     */
    @Override
    public void onBackClick() {
        if (webView.canGoBack())
            webView.goBack();
    }

    @Override
    protected void initData() {
        // The receiver listens on the local broadcast manager, not system broadcasts; onDestroy
        // unregisters the same instance.
        IntentFilter intentFilter = new IntentFilter("callBackAction");
        callbackReceiver = new CallbackReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(callbackReceiver,
                intentFilter);
    }

    /**
     * PayActivity gets the order number under "orderId"; a missing orderNum arrives as "" because
     * payOrderType reads it with optString.
     */
    private void openPayActivity(String orderNum) {
        Intent intent = new Intent(getContext(), PayActivity.class);
        intent.putExtra("orderId", orderNum);
        openIntentWithAnim(intent);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Carries native results back to the page: the broadcast's callBackType picks a branch, and
     * the login, certification and real-name branches call the stored function with a JSON
     * argument whose cb_result is the string "true" or "false".
     */
    private class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0, which matches no branch, so such broadcasts are
                // ignored.
                int callBackType = intent.getIntExtra("callBackType", 0);
                if (callBackType == 11) {
                    // With a token and a start URL present, the page is reloaded with the token
                    // parameter replaced and callbackDone is set true first, so the login callback
                    // block below is skipped; that block runs only when the token or the start URL
                    // is empty.
                    if (!TextUtils.isEmpty(UserPrefs.getUserToken()) &&
                            !TextUtils.isEmpty(url)) {
                        String url2 = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
                        webView.loadUrl(url2);
                        callbackDone = true;
                        needReload = false;
                    }
                    // Example: after login was called with isreload false and login_name
                    // "onLogin", a logged-out user with no token gets
                    // javascript:onLogin({"cb_result":"false"}) loaded into the page.
                    if (!callbackDone && !TextUtils.isEmpty(loginCallback)) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("cb_result", (UserPrefs.isLoggedOut() ? false : true) + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String arg = obj.toString();
                        webView.loadUrl("javascript:" + loginCallback + "(" + arg + ")");
                        // callbackDone stays false after a successful login or while a
                        // certification function is still stored, so a later type 22 broadcast can
                        // still reach certificationCallback.
                        if (UserPrefs.isLoggedOut() && TextUtils.isEmpty(certificationCallback)) {
                            callbackDone = true;
                        }
                        loginCallback = "";
                    }
                } else if (callBackType == 22) {
                    // Type 22 passes the certification flag from getTrueFlag and ends the pending
                    // callback sequence.
                    if (!callbackDone && !TextUtils.isEmpty(certificationCallback)) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("cb_result", UserPrefs.getTrueFlag() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String arg = obj.toString();
                        webView.loadUrl("javascript:" + certificationCallback + "(" + arg + ")");
                        callbackDone = true;
                        certificationCallback = "";
                    }
                } else if (callBackType == 33) {
                    // Type 33 passes isAlwaysTrue to the stored real-name function and then clears
                    // it.
                    if (!callbackDone && !TextUtils.isEmpty(realNameCallback)) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("cb_result", UserPrefs.isAlwaysTrue() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String arg = obj.toString();
                        webView.loadUrl("javascript:" + realNameCallback + "(" + arg + ")");
                        callbackDone = true;
                        realNameCallback = "";
                    }
                } else if (callBackType == 15) {
                    // Type 15 only asks the page to run its own refresh function, the same call
                    // onResume makes.
                    webView.loadUrl("javascript:refresh()");
                }
            }
        }
    }

    /**
     * Does nothing when no dialog was created or it is not showing.
     */
    private void dismissShareDialog() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.cancel();
            }
        }
    }

    /**
     * Creates the pdf folder under the app directory when missing, then returns the app directory
     * string followed directly by "pdf".
     */
    private String getPdfDir() {
        String dir = BDTApplication.getAppDir();
        File file = new File(dir, "pdf");
        if (!file.exists()) {
            file.mkdirs();
        }
        return String.format("%s%s", dir, "pdf");
    }

    /**
     * Receives the result of HttpClient.downloadPdf: what 1 carries the saved path in obj and
     * opens the reader with pdfTitle, any other value shows a load-failure toast; the progress
     * started in downloadPdf is closed in both cases.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            if (msg.what == 1) {
                String path = msg.obj.toString();
                openPdfReader(path, pdfTitle);
            } else {
                ToastUtil.Toast(getActivity(), "加载失败");
            }
        }
    };

    private void downloadPdf(String pdfUrl, String name) {
        pdfTitle = name;
        // The name keeps its leading slash: a URL path ending in "/docs/guide.pdf" gives
        // "/guide.pdf", so the lookup path becomes the pdf folder plus "//guide.pdf".
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf('/'), pdfUrl.length());
        File file = new File(getPdfDir() + "/" + fileName);
        // An existing non-empty file counts as already downloaded and opens at once; a zero-length
        // file is fetched again.
        if (file.exists() && file.length() > 0) {
            openPdfReader(file.getAbsolutePath(), pdfTitle);
        } else {
            showProgress("正在加载数据...");
            HttpClient.getInstance().downloadPdf(pdfUrl, downloadHandler);
        }
    }

    /**
     * TbsFileReaderActivity receives the local path, the title and isNews false in its bundle.
     */
    private void openPdfReader(String path, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("title", title);
        bundle.putBoolean("isNews", false);
        openActivity(getContext(), TbsFileReaderActivity.class, bundle);
    }

    /**
     * Tracks page loads, injects page scripts when a page finishes and decides which URLs are
     * handled outside the normal WebView load.
     */
    class ViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // On every finished page the invite code is passed to the page's invitecode function
            // as {"usercode": ...}, and setWebViewFlag is called after it.
            JSONObject obj = new JSONObject();
            try {
                obj.put("usercode", UserPrefs.getWelCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.loadUrl("javascript:invitecode(" + obj.toString() + ")");
            view.loadUrl("javascript:setWebViewFlag()");
            // Only URLs ending in "/index.html" start the analytics page record, under the name
            // "index.html".
            if (url != null && url.endsWith("/index.html"))
                MobclickAgent.onPageStart("index.html");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded here so get_token checks the host of the page now loading rather than the
            // start URL.
            currentPageUrl = url;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages are not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
            // the WebView is then reloaded and the tel: URL itself is never loaded.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                view.reload();
                return true;
            }
            // PDF links are loaded by calling loadUrl directly and returning true, instead of
            // returning false to the WebView.
            if (url.endsWith(".pdf")) {
                view.loadUrl(url);
                return true;
            }
            // Payment-scheme URLs go to whichever app handles them through a plain VIEW intent.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
                return true;
            } else if (url.startsWith("alipays://")) {
                try {
                    // The intent is parsed from the URL, its explicit component and selector are
                    // removed and BROWSABLE is added, so it can only resolve to activities that
                    // accept browsable links; a parse failure or a missing app is caught and only
                    // logged.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    startActivity(intent);
                } catch (Exception e) {
                    // 处理支付宝未安装的异常
                    e.printStackTrace();
                }
                return true;
            }
            // This marker URL sets result code -8 on the host activity and is not loaded.
            if (url.contains("bdt://AL_CALLBACK_FAIL")) {
                getActivity().setResult(-8);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
                return true;
            }

            // Every other URL, ordinary http links included, loads inside this WebView.
            return false;
        }
    }

    /**
     * Registered as "locJs"; each JavascriptInterface method is callable from page scripts and
     * runs on the WebView's bridge thread. Most take one JSON string and read keys with opt*
     * getters, so missing keys yield "", 0 or false instead of failing.
     */
    public class JsBridge {
        @JavascriptInterface
        public void finishpage() {
        }

        /**
         * Returns {"token": ..., "user": ...} only while currentPageUrl's host passes isAppUrl;
         * any other page, or no page yet, gets "{}".
         */
        @JavascriptInterface
        public String get_token() {
            JSONObject obj = new JSONObject();
            try {
                if (isAppUrl(currentPageUrl)) {
                    obj.put("token", UserPrefs.getUserToken());
                    obj.put("user", UserPrefs.getUserCode());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        /**
         * The result is a string, "true" or "false", not a JSON boolean, because the flag is
         * concatenated with "".
         */
        @JavascriptInterface
        public String get_certification() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", UserPrefs.getTrueFlag() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        /**
         * Same shape as get_certification, using isAlwaysTrue.
         */
        @JavascriptInterface
        public String get_nametrue() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", UserPrefs.isAlwaysTrue() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        /**
         * A parse failure shows a payment-data error toast; otherwise PayActivity opens even when
         * orderNum is missing.
         */
        @JavascriptInterface
        public void payOrderType(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String orderNum = jsonObject.optString("orderNum");
                LogUtil.e("info", json + "---");
                LogUtil.e("orderNum", orderNum + "---");
                openPayActivity(orderNum);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(getActivity(), "支付数据异常");
            }
        }

        /**
         * With islocalshare true the data goes into the local* fields and only the title's right
         * icon is shown, so the dialog opens later from onRightClick; otherwise the share dialog
         * opens at once. nonameshare true makes the dialog buttons share directly instead of
         * opening ShareActivity.
         */
        @JavascriptInterface
        public void share(String json) {
            if (TextUtils.isEmpty(json)) {
                ToastUtil.Toast(getContext(), "分享数据为空");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                localShare = jsonObject.optBoolean("islocalshare");
                shareNeedLogin = jsonObject.optBoolean("isShareNeedLogin", true);
                shareCallback = jsonObject.optString("shareCallback");
                shareStatisticalType = jsonObject.optString("shareStatisticalType");
                final boolean shareImmediately = jsonObject.optBoolean("nonameshare");
                if (localShare) {
                    rightTitleCallback = jsonObject.optString("h5_share");
                    localShareType = jsonObject.optString("sharetype");
                    localShareUrl = jsonObject.optString("shareurl");
                    // The user parameter is added or replaced with the current user code, so links
                    // shared from the app carry the sharer.
                    localShareUrl = CommonUtil.addOrReplaceUrlParam(localShareUrl, "user", UserPrefs.getUserCode());
                    localShareTitle = jsonObject.optString("sharetitle");
                    localShareSecondTitle = jsonObject.optString("sharesecondtitle");
                    localSharePhoto = jsonObject.optString("sharephoto");
                    // View changes are posted to the UI thread because this method runs on the
                    // bridge thread.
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
                    sharePhoto = jsonObject.optString("sharephoto");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(false, shareImmediately);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(getContext(), "错误的分享数据");
            }
        }

        /**
         * type "base64" decodes value and saves the bitmap; any other type treats value as an
         * image URL to download into the image folder. An empty value shows a toast only in the
         * base64 case; in the URL case nothing happens.
         */
        @JavascriptInterface
        public void saveImage(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String type = jsonObject.optString("type");
                final String value = jsonObject.optString("value");
                if ("base64".equals(type)) {
                    if (!TextUtils.isEmpty(value)) {
                        final Bitmap bitmap = CommonUtil.base64ToBitmap1(value);
                        // A value that fails to decode is dropped without a message.
                        if (bitmap != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.saveImage(getActivity(), bitmap);
                                }
                            });
                    } else {
                        ToastUtil.Toast(getActivity(), "二维码为空");
                    }
                } else {
                    if (!TextUtils.isEmpty(value)) {
                        // url
                        HttpClient.getInstance().downloadPdfTo(value, CommonUtil.getImageDir(), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 1) {
                                    // The saved file is found the same way downloadPdf names PDFs:
                                    // image folder plus the URL's last segment with its leading
                                    // slash.
                                    String fileName = value.substring(value.lastIndexOf('/'), value.length());
                                    final File file = new File(CommonUtil.getImageDir() + "/" + fileName);
                                    if (file.exists()) {
                                        Uri uri = Uri.fromFile(file);
                                        // The media-scanner broadcast makes the new file visible
                                        // to gallery apps.
                                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                        ToastUtil.Toast(BDTApplication.getInstance(), "图片保存成功");
                                    }
                                } else {
                                    ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Everything runs on the UI thread: the progress appears, AsyncRunner turns the base64
         * value into a bitmap through process, and onResult closes the progress and opens the
         * screenshot dialog with reporting on, so sharing or saving reports imageId through
         * reportShareRecord.
         */
        @JavascriptInterface
        public void shareOrSave(final String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String type = jsonObject.optString("type");
                        String value = jsonObject.optString("value");
                        final String imageId = jsonObject.optString("imageId");
                        // The progress is closed in onResult whether or not a bitmap was produced;
                        // a parse failure before this point shows no progress.
                        showProgress("正在解析数据");
                        AsyncRunner<String, Bitmap> asyncRunner = new AsyncRunner<>();
                        asyncRunner.setProcessor(new AsyncRunner.Processor<String, Bitmap>() {

                            @Override
                            public void onResult(Bitmap result) {
                                dismissProgress();
                                if (result != null) {
                                    showScreenshotDialog(result, imageId, true);
                                } else {
                                    ToastUtil.Toast(getActivity(), "分享数据为空");
                                }
                            }

                            @Override
                            public Bitmap process(String base64Img) {
                                if (!TextUtils.isEmpty(base64Img)) {
                                    return CommonUtil.base64ToBitmap1(base64Img);
                                }
                                return null;
                            }
                        });
                        asyncRunner.run(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void screenshot(String json) {
            if (TextUtils.isEmpty(json)) {
                ToastUtil.Toast(getContext(), "分享数据为空");
                return;
            }
            // Parses and decodes only when the JSON differs from lastShareData; lastShareData is
            // updated before parsing, and the dialog then uses whatever shareBitmap holds.
            if (lastShareData == null || !json.equals(lastShareData)) {
                lastShareData = json;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String imgobj = jsonObject.optString("imagesobj");
                    String imgurl = jsonObject.optString("imgurl");
                    shareBitmap = CommonUtil.base64ToBitmap1(imgurl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.Toast(getContext(), "错误的分享数据");
                }
            }
            // Copied to a final local so the posted runnable shows the bitmap chosen on this call.
            final Bitmap bitmap = shareBitmap;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bitmap == null) {
                        ToastUtil.Toast(getContext(), "图片未截取成功");
                    } else {
                        showScreenshotDialog(bitmap, null, false);
                    }
                }
            });
        }

        /**
         * Stores the same share fields as share, then shares the link right away without a dialog:
         * sharetype "timeline" uses ShareType.FRIEND and any other value ShareType.WEIXIN.
         */
        @JavascriptInterface
        public void shareWithWechat(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                final String scene = jsonObject.optString("sharetype");
                localShare = jsonObject.optBoolean("islocalshare");
                shareNeedLogin = jsonObject.optBoolean("isShareNeedLogin", true);
                shareCallback = jsonObject.optString("shareCallback");
                shareType = jsonObject.optString("sharetype");
                shareUrl = jsonObject.optString("shareurl");
                shareUrl = CommonUtil.addOrReplaceUrlParam(shareUrl, "user", UserPrefs.getUserCode());
                shareTitle = jsonObject.optString("sharetitle");
                shareSecondTitle = jsonObject.optString("sharesecondtitle");
                sharePhoto = jsonObject.optString("sharephoto");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils shareUtils = new ShareUtils();
                        shareUtils.init();
                        // This fresh ShareUtils only checks the installation; the share itself
                        // goes through the fragment's shareUtils created in initView2.
                        if (!shareUtils.hasInstallWx()) {
                            ToastUtil.Toast(BDTApplication.getInstance(), "请先安装微信");
                            return;
                        }
                        // js中执行的回调方法
                        if (!TextUtils.isEmpty(shareCallback)) {
                            // The page's shareCallback runs before the share is sent.
                            webView.loadUrl("javascript:" + shareCallback + "()");
                        }
                        if ("timeline".equals(scene)) {
                            FragmentCenter.this.shareUtils.shareWXin(getContext(),
                                    ShareUtils.ShareType.FRIEND, shareUrl, sharePhoto,
                                    shareTitle, shareSecondTitle, null);
                        } else {
                            FragmentCenter.this.shareUtils.shareWXin(getContext(),
                                    ShareUtils.ShareType.WEIXIN, shareUrl, sharePhoto,
                                    shareTitle, shareSecondTitle, null);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(BDTApplication.getInstance(), "错误的分享数据");
            }
        }

        /**
         * Copies copytext to the clipboard first, even when it is empty or the image part later
         * fails, then downloads value into the image folder and offers it in showShareImageDialog;
         * an empty value stops after the clipboard step.
         */
        @JavascriptInterface
        public void shareImg(final String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String type = jsonObject.optString("type");
                final String value = jsonObject.optString("value");
                final String tip = jsonObject.optString("tip");
                final String copyText = jsonObject.optString("copytext");

                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService
                        (Context.CLIPBOARD_SERVICE);
                ClipData labelData = ClipData.newPlainText("Label", copyText);
                cm.setPrimaryClip(labelData);

                if (!TextUtils.isEmpty(value)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress("图片下载中...");
                            HttpClient.getInstance().downloadPdfTo(value, CommonUtil.getImageDir(), new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    dismissProgress();
                                    if (msg.what == 1) {
                                        String fileName = value.substring(value.lastIndexOf('/'), value.length());
                                        final File file = new File(CommonUtil
                                                .getImageDir() + "/" + fileName);
                                        // A missing or undecodable file shows a
                                        // share-image-not-found toast instead of the dialog.
                                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        if (bitmap != null) {
                                            showShareImageDialog(bitmap, tip);
                                        } else {
                                            ToastUtil.Toast(BDTApplication.getInstance(), "分享图片不存在");
                                        }
                                    } else {
                                        ToastUtil.Toast(BDTApplication.getInstance(), "下载失败");
                                    }
                                }
                            });
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * pdfname becomes the reader title; an empty pdfurl is ignored.
         */
        @JavascriptInterface
        public void pdffuc(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String name = jsonObject.optString("pdfname");
                String pdfUrl = jsonObject.optString("pdfurl");
                if (!TextUtils.isEmpty(pdfUrl)) {
                    downloadPdf(pdfUrl, name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only records state: isreload, false when missing, sets callbackDone, and realname_name
         * is the function a type 33 broadcast will call.
         */
        @JavascriptInterface
        public void realname(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                callbackDone = jsonObject.optBoolean("isreload");
                realNameCallback = jsonObject.optString("realname_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Stores the login and certification function names, then starts the login check; a
         * missing isreload leaves callbackDone false so CallbackReceiver will answer. The empty
         * Action means nothing extra runs after the check.
         */
        @JavascriptInterface
        public void login(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                callbackDone = jsonObject.optBoolean("isreload");
                loginCallback = jsonObject.optString("login_name");
                certificationCallback = jsonObject.optString("certification_name");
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

        /**
         * Same login check without storing function names, so CallbackReceiver has nothing to call
         * unless names remain from an earlier request.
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
         * The Valid's check reports the certification flag and its doValid opens
         * CertificationActivity with "souce" set to "souce_web".
         */
        @JavascriptInterface
        public void nametrue(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                callbackDone = jsonObject.optBoolean("isreload");
                certificationCallback = jsonObject.optString("certification_name");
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
                    // Started through the activity, so the 34134 result is delivered to the
                    // activity's onActivityResult; the no-argument nametrue below starts it from
                    // this fragment, whose onActivityResult reloads the page.
                    getActivity().startActivityForResult(intent, 34134);
                }
            }).doCall();
        }

        @JavascriptInterface
        public void nametrue() {
            Intent intent = new Intent(getContext(), CertificationActivity.class);
            intent.putExtra("souce", "souce_web");
            startActivityForResult(intent, 34134);
        }

        /**
         * When traceId, fileName and filePath are all non-empty the trace file is uploaded first;
         * in every other case the success screen opens at once.
         */
        @JavascriptInterface
        public void paysuccess(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                final String productname = jsonObject.optString("productname");
                final String fee = jsonObject.optString("fee");
                final String orderNo = jsonObject.optString("orderNo");
                if (!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
                    uploadTraceThenPaySuccess(productname, fee, orderNo);
                } else {
                    openPaySuccessActivity(productname, fee, orderNo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.Toast(getActivity(), "支付数据异常");
            }
        }

        /**
         * isMulti and traceId come from fragment fields, not from the page's JSON.
         */
        private void openPaySuccessActivity(String productname, String fee, String orderNo) {
            Bundle bundle = new Bundle();
            bundle.putString("productname", productname);
            bundle.putString("fee", fee);
            bundle.putString("orderNo", orderNo);
            bundle.putBoolean("isMuti", isMulti);
            bundle.putString("traceId", traceId);
            openActivity(getContext(), PaySuccessActivity.class, bundle);
        }

        /**
         * Sends the file under the key "file" together with the trace id; success and failure both
         * close the progress and open the success screen, so a failed upload does not block it.
         */
        private void uploadTraceThenPaySuccess(final String productname, final String fee, final String orderNo) {
            TraceLogRequest request = new TraceLogRequest();
            request.traceId = traceId;
            request.code = "P171";
            DTOFile dtoFile = new DTOFile();
            dtoFile.fileName = fileName;
            dtoFile.filePath = filePath;
            Map<String, DTOFile> fileMap = new HashMap<>();
            fileMap.put("file", dtoFile);
            showProgress("努力上传中...");
            HttpRequests.sendUploadRequest(request, ResultGetTrace.class,
                    fileMap, new HttpTask.Callback<ResultGetTrace>() {
                        @Override
                        public void OnSuccess(ResultGetTrace result) {
                            dismissProgress();
                            openPaySuccessActivity(productname, fee, orderNo);
                        }

                        @Override
                        public void OnFailed(ResultGetTrace result) {
                            dismissProgress();
                            openPaySuccessActivity(productname, fee, orderNo);
                        }
                    });
        }

        /**
         * Opens MainActivity with valueSelect 1, posted to the UI thread.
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
         * Missing JSON and a missing or unparsable productcode both end in the same
         * empty-product-code toast.
         */
        @JavascriptInterface
        public void toproinfo(String json) {
            if (!TextUtils.isEmpty(json)) {
                String productId = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    productId = jsonObject.optString("productcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(productId)) {
                    ToastUtil.Toast(getContext(), "产品编号为空");
                } else {
                    Intent intent = new Intent(getContext(), InsuranceOrderActivity.class);
                    intent.putExtra("productId", productId);
                    openIntentWithAnim(intent);
                }

            } else {
                ToastUtil.Toast(getActivity(), "产品编号为空");
            }
        }

        /**
         * Every key is optional: missing strings become "" and missing numbers 0; agentcode is
         * read as a long, the other numbers as int.
         */
        @JavascriptInterface
        public void showPlayerViewController(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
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
         * class_id is saved to UserPrefs before VideoUtil's dialog is shown, both on the UI
         * thread.
         */
        @JavascriptInterface
        public void makeVideo(final String json) {
            try {
                JSONObject obj = new JSONObject(json);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserPrefs.setVideoClassId(obj.optString("class_id"));
                        VideoUtil util = new VideoUtil(getContext());
                        util.showDialog();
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

        @JavascriptInterface
        public void modifyHeaderPicture() {
            Intent intent = new Intent(getContext(), PersonalActivity.class);
            intent.putExtra("source", "web");
            startActivity(intent);
        }

        /**
         * A true "hidden" value makes the right title icon visible, while false, a missing key or
         * a parse failure sets it GONE.
         */
        @JavascriptInterface
        public void hiddenShareButton(String json) {
            boolean hidden = false;
            try {
                JSONObject obj = new JSONObject(json);
                hidden = obj.optBoolean("hidden");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final boolean show = hidden;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        titleView.setRightTitleIvVisible(View.VISIBLE);
                    } else {
                        titleView.setRightTitleIvVisible(View.GONE);
                    }
                }
            });
        }

        /**
         * videoId is read as an int, 0 when missing, and passed on as a string extra.
         */
        @JavascriptInterface
        public void showPlayerDetail(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                int videoId = obj.optInt("videoId");
                Intent intent = new Intent(getContext(), SingleVideoActivity.class);
                intent.putExtra("videoId", videoId + "");
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * gpstype is "1" when fine location permission is denied, "2" when granted and both
         * latitude and longitude are non-zero, "3" when granted but either is exactly 0.0; granted
         * with latitude 31.2 and longitude 0.0 gives "3". The address fields and coordinates are
         * included in every case.
         */
        @JavascriptInterface
        public String getGPS() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("province", BDTApplication.getInstance().province);
                obj.put("city", BDTApplication.getInstance().city);
                obj.put("county", BDTApplication.getInstance().district);
                obj.put("addr", BDTApplication.getInstance().addressDetail);
                obj.put("lat", BDTApplication.getInstance().latitude);
                obj.put("lon", BDTApplication.getInstance().longitude);

                int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                if (result != PackageManager.PERMISSION_DENIED) {
                    if (BDTApplication.getInstance().latitude != 0.0 &&
                            BDTApplication.getInstance().longitude != 0.0) {
                        obj.put("gpstype", "2");//授权已开启GPS
                    } else {
                        obj.put("gpstype", "3");//授权未开启GPS
                    }
                } else {
                    obj.put("gpstype", "1");//未授权
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    /**
     * Sends shareType 0, while openFriendShareActivity sends 1; shareCategory is set only for
     * "study" or "planbook", and other types leave it out.
     */
    private void openWeixinShareActivity(String share_url, String share_pic,
                                         String share_title, String share_second_title, String shareType) {
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", share_url);
        bundle.putString("sharePic", share_pic);
        bundle.putString("shareTitle", share_title);
        bundle.putString("shareSecondTitle", share_second_title);
        bundle.putInt("shareType", 0);
        if ("study".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.news.getCode());
        } else if ("planbook".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.planbook.getCode());
        }
        FragmentCenter.this.openActivity(getContext(), ShareActivity.class, bundle);
        dismissShareDialog();
    }

    private void openFriendShareActivity(String share_url, String share_pic,
                                         String share_title, String share_second_title, String shareType) {
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", share_url);
        bundle.putString("sharePic", share_pic);
        bundle.putString("shareTitle", share_title);
        bundle.putString("shareSecondTitle", share_second_title);
        bundle.putInt("shareType", 1);
        if ("study".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.news.getCode());
        } else if ("planbook".equals(shareType)) {
            bundle.putString("shareCategory", ShareUtils.ShareCategory.planbook.getCode());
        }
        FragmentCenter.this.openActivity(getContext(), ShareActivity.class, bundle);
        dismissShareDialog();
    }

    /**
     * Only a successful result for request 34134, the certification screen started by nametrue(),
     * reloads the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34134 && resultCode == Activity.RESULT_OK) {
            webView.reload();
        }
    }

    /**
     * The localShare parameter shadows the field: true picks the local* data, false the data
     * stored by share. One dialog instance is reused, but its content view is set again on each
     * call, so the listeners always capture the current arguments.
     */
    private void showShareDialog(boolean localShare, final boolean shareImmediately) {
        if (shareDialog == null) {
            // Sized to the stored screen width and height; created once and kept for later calls.
            shareDialog = new FullWidthDialog(getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        shareDialog.setContentView(R.layout.layout_dialog_share);
        LinearLayout wechat = (LinearLayout) shareDialog.findViewById(R.id.share_weixin_lyt);
        LinearLayout friend = (LinearLayout) shareDialog.findViewById(R.id.share_friend_lyt);
        LinearLayout cancel = (LinearLayout) shareDialog.findViewById(R.id.close_lyt);
        LinearLayout save_img = (LinearLayout) shareDialog.findViewById(R.id.save_image_lyt);

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.init();
                if (!shareUtils.hasInstallWx()) {
                    ToastUtil.Toast(BDTApplication.getInstance(), "请先安装微信");
                    return;
                }
                // Each button reports the statistic and runs shareCallback only after the install
                // check passes.
                reportShareStatistic(shareStatisticalType);
                // js中执行的回调方法
                if (!TextUtils.isEmpty(shareCallback)) {
                    webView.loadUrl("javascript:" + shareCallback + "()");
                }
                // shareImmediately true sends the link now and closes the dialog; false opens
                // ShareActivity through openWeixinShareActivity, which closes the dialog itself.
                if (localShare) {
                    if (shareImmediately) {
                        FragmentCenter.this.shareUtils.shareWXin(getActivity(), ShareUtils.ShareType.WEIXIN,
                                localShareUrl, localSharePhoto,
                                localShareTitle, localShareSecondTitle, null);
                        shareDialog.cancel();
                    } else {
                        openWeixinShareActivity(localShareUrl, localSharePhoto, localShareTitle, localShareSecondTitle, localShareType);
                    }
                } else {
                    if (shareImmediately) {
                        FragmentCenter.this.shareUtils.shareWXin(getActivity(), ShareUtils.ShareType.WEIXIN,
                                shareUrl, sharePhoto,
                                shareTitle, shareSecondTitle, null);
                        shareDialog.cancel();
                    } else {
                        openWeixinShareActivity(shareUrl, sharePhoto, shareTitle, shareSecondTitle, shareType);
                    }
                }
            }
        });
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.init();
                if (!shareUtils.hasInstallWx()) {
                    ToastUtil.Toast(BDTApplication.getInstance(), "请先安装微信");
                    return;
                }
                reportShareStatistic(shareStatisticalType);
                // js中执行的回调方法
                if (!TextUtils.isEmpty(shareCallback)) {
                    webView.loadUrl("javascript:" + shareCallback + "()");
                }
                if (localShare) {
                    if (shareImmediately) {
                        FragmentCenter.this.shareUtils.shareWXin(getActivity(), ShareUtils.ShareType.FRIEND,
                                localShareUrl, localSharePhoto,
                                localShareTitle, localShareSecondTitle, null);
                        shareDialog.cancel();
                    } else {
                        openFriendShareActivity(localShareUrl, localSharePhoto, localShareTitle, localShareSecondTitle, localShareType);
                    }
                } else {
                    if (shareImmediately) {
                        FragmentCenter.this.shareUtils.shareWXin(getContext(), ShareUtils.ShareType.FRIEND,
                                shareUrl, sharePhoto,
                                shareTitle, shareSecondTitle, null);
                        shareDialog.cancel();
                    } else {
                        openFriendShareActivity(shareUrl, sharePhoto, shareTitle, shareSecondTitle, shareType);
                    }
                }
            }
        });
        // Save and close are routed to this fragment's onClick, where only close acts.
        save_img.setOnClickListener(this);
        cancel.setOnClickListener(this);
        shareDialog.show();
    }

    // 分享下载好的图片，分享到朋友圈时提示文字
    final void showShareImageDialog(final Bitmap bitmap, final String tip) {
        if (shareDialog == null) {
            shareDialog = new FullWidthDialog(getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        shareDialog.setContentView(R.layout.layout_dialog_share);
        LinearLayout wechat = (LinearLayout) shareDialog.findViewById(R.id.share_weixin_lyt);
        LinearLayout friend = (LinearLayout) shareDialog.findViewById(R.id.share_friend_lyt);
        LinearLayout cancel = (LinearLayout) shareDialog.findViewById(R.id.close_lyt);
        LinearLayout save_img = (LinearLayout) shareDialog.findViewById(R.id.save_image_lyt);

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.init();
                shareUtils.shareWPic(ShareUtils.ShareType.WEIXIN, bitmap);
                shareDialog.cancel();
            }
        });
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.init();
                shareUtils.shareWPic(ShareUtils.ShareType.FRIEND, bitmap);
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.Toast(getContext(), tip);
                }
                shareDialog.cancel();
            }
        });
        save_img.setOnClickListener(this);
        cancel.setOnClickListener(this);
        shareDialog.show();
    }

    /**
     * Fire-and-forget: both callbacks are empty, so failures are ignored; an empty type sends
     * nothing.
     */
    private void reportShareStatistic(String shareStatisticalType) {
        if (TextUtils.isEmpty(shareStatisticalType))
            return;
        AddActivityMsgRequest request = new AddActivityMsgRequest();
        request.recordType = shareStatisticalType;
        HttpRequests.sendRequest(request, BaseResult.class, new HttpTask.Callback() {
            @Override
            public void OnSuccess(Object result) {

            }

            @Override
            public void OnFailed(Object result) {

            }
        });
    }

    /**
     * Black full-screen container for video; returning true from onTouchEvent keeps touches from
     * passing through to the views underneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Fire-and-forget record of a poster share; only screenshot dialogs opened by shareOrSave call
     * it.
     */
    private void reportShareRecord(String pictureId) {
        PosterShareRequest request = new PosterShareRequest();
        request.postId = pictureId;
        HttpRequests.sendRequest(request, BaseResult.class, new HttpTask.Callback() {
            @Override
            public void OnSuccess(Object result) {

            }

            @Override
            public void OnFailed(Object result) {

            }
        });
    }

    // 保存图片，分享图片
    private void showScreenshotDialog(final Bitmap bitmap, final String imageId, final boolean shouldReport) {
        if (screenshotDialog == null) {
            screenshotDialog = new FullWidthDialog(getContext(), BDTApplication.screenWidth, BDTApplication.screenHeight);
        }
        screenshotDialog.setContentView(R.layout.dialog_screenshot);
        View shareWeixin = screenshotDialog.findViewById(R.id.screenshot_weixin);
        View shareFriend = screenshotDialog.findViewById(R.id.screenshot_friend);
        View saveImage = screenshotDialog.findViewById(R.id.screenshot_save);
        View cancel = screenshotDialog.findViewById(R.id.screenshot_cancel);
        shareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.init();
                shareUtils.shareWXin(ShareUtils.ShareType.WEIXIN, bitmap);
                if (shouldReport) {
                    reportShareRecord(imageId);
                }
                if (screenshotDialog != null && screenshotDialog.isShowing()) {
                    screenshotDialog.cancel();
                }
            }
        });
        shareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.init();
                shareUtils.shareWXin(ShareUtils.ShareType.FRIEND, bitmap);
                if (shouldReport) {
                    reportShareRecord(imageId);
                }
                if (screenshotDialog != null && screenshotDialog.isShowing()) {
                    screenshotDialog.cancel();
                }
            }
        });
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.saveImage(getContext(), bitmap);
                if (shouldReport) {
                    reportShareRecord(imageId);
                }
                if (screenshotDialog != null && screenshotDialog.isShowing()) {
                    screenshotDialog.cancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenshotDialog != null && screenshotDialog.isShowing()) {
                    screenshotDialog.cancel();
                }
            }
        });
        screenshotDialog.show();
    }

    /**
     * The layout's text1 item reloads the page and closes the popup. The popup sits at an absolute
     * window position: x is screen width minus the view's width minus 85dp, y is the anchor's top
     * in the window plus its height, just under the title view.
     */
    private void showPopupMenu(Context context, View anchorView, @LayoutRes int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        //item的点击事件
        view.findViewById(R.id.text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                reloadPopupWindow.dismiss();
            }
        });
        if (reloadPopupWindow == null)
            reloadPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a tap outside close the
        // popup.
        reloadPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(com.tencent.qcloud.xiaoshipin.R.color.transparent));
        reloadPopupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);


        reloadPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                BDTApplication.screenWidth - view.getWidth() - DipUtil.dip2px(85), location[1] + anchorView.getHeight());
    }

    private void handleCustomButton() {

    }

    private void handleLiteWndButton() {

    }

    private void handlePageVideo() {

    }

    private void handleX5Button() {

    }

    /**
     * Builds the start URL, wires the title bar, configures WebSettings, registers both script
     * interfaces and both clients, then loads the URL, so the first page already has every bridge
     * and client attached.
     */
    @Override
    protected void initView2() {

// webview与js 交互代码 ...
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView = (WebView) findView(R.id.webView);
        // The cache is cleared on every view setup, and with LOAD_NO_CACHE below pages are fetched
        // from the network each time.
        webView.clearCache(true);

        url = UserPrefs.getHomeTabLink();
        // The current token and version "74" are set as query parameters, replacing any existing
        // values; a stored link already carrying a token gets the current one instead.
        url = CommonUtil.addOrReplaceUrlParam(url, "token", UserPrefs.getUserToken());
        url = CommonUtil.addOrReplaceUrlParam(url, "version", "74");

        progressBar = (BDTProgress) findView(R.id.progressBar);
        titleView = (BDTTitleView) findView(R.id.title_view);
        titleView.setBackViewVisible(false);
        titleView.setTitleCloseVisible(false);
        rootLayout = (RelativeLayout) findView(R.id.rootLayout);
        titleView.setOnClickBackView(this);
        // Right-view taps call rightTitleCallback when a page set one; otherwise a logged-out user
        // is sent to login when shareNeedLogin is true, and everyone else gets the local share
        // dialog, with direct sharing exactly when login is not required.
        titleView.setOnClickTitleRightView(
                new BDTTitleView.TitleRightListener() {
                    @Override
                    public void onRightClick() {
                        if (!TextUtils.isEmpty(rightTitleCallback)) {
                            webView.loadUrl("javascript:" + rightTitleCallback + "()");
                        } else {
                            if (shareNeedLogin && UserPrefs.isLoggedOut()) {
                                ToastUtil.Toast(getActivity(), "登录后才能分享");
                                openActivity(getActivity(), LoginActivity.class, null);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (shareNeedLogin) {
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
        // The right icon opens the reload popup anchored under the title view.
        rightIcon = (ImageView) titleView.findViewById(R.id.rightIcon);
        rightIcon.setImageResource(R.mipmap.iv_ic_more);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(getContext(), titleView, R.layout.popup_reload_layout);
            }
        });
        // Created here because shareWithWechat and the share dialogs send through this instance's
        // shareWXin.
        shareUtils = new ShareUtils();
        shareUtils.init();
        //默认对象属性
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay on for both bridges and for every javascript: URL this class loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持文件读取
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //支持缩放，默认true,设为false，页面加载时会自适应手机屏幕。
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //设置此属性，可任意比例缩放。大视图模式
        webSettings.setUseWideViewPort(true);

        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);

        //开启H5本地缓存功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);// 打开本地缓存提供JS调用

        //启用地理定位
        webSettings.setGeolocationEnabled(true);

        //扩充H5本地缓存到最大
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        //按需加载插件
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Mixed-content compatibility mode exists from API 21; older versions keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A second interface, "Android", forwards its four calls to the handle* methods above.
        webView.addJavascriptInterface(
                new Object() {
                    @android.webkit.JavascriptInterface
                    public void onX5ButtonClicked() {
                        handleX5Button();
                    }

                    @android.webkit.JavascriptInterface
                    public void onCustomButtonClicked() {
                        handleCustomButton();
                    }

                    @android.webkit.JavascriptInterface
                    public void onLiteWndButtonClicked() {
                        handleLiteWndButton();
                    }

                    @android.webkit.JavascriptInterface
                    public void onPageVideoClicked() {
                        handlePageVideo();
                    }
                }, "Android");

        // Page scripts reach JsBridge as window.locJs.
        webView.addJavascriptInterface(new JsBridge(), "locJs");
        // WebChromeFileChooser gets the progress bar and activity; its title callback prefers
        // titleOverride, replaces titles ending in ".mp4" with a fixed label and ignores empty
        // titles.
        webView.setWebChromeClient(new WebChromeFileChooser(progressBar, getActivity(), new WebChromeFileChooser.TitleListener() {
            @Override
            public void onTitleReceived(String title) {
                if (!TextUtils.isEmpty(titleOverride)) {
                    titleView.setTitleText(titleOverride);
                } else if (!TextUtils.isEmpty(title)) {
                    if (title.endsWith(".mp4")) {
                        titleView.setTitleText("知识");
                    } else {
                        titleView.setTitleText(title);
                    }
                }
            }
        }) {
            //视频加载时进度条
            @Override
            @Nullable
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size frame as the video loading view.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Fullscreen video requests and their end are handed to enterFullscreen and
                // exitFullscreen.
                enterFullscreen(view, callback);
            }

            @Override
            public void onHideCustomView() {
                exitFullscreen();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Back arrow visibility is updated only when loading reaches 100, from whether the
                // WebView has history to go back to.
                if (newProgress == 100) {
                    if (!webView.canGoBack()) {
                        titleView.setBackViewVisible(false);
                    } else {
                        titleView.setBackViewVisible(true);
                    }
                }
            }
        });
        webView.setWebViewClient(new ViewClient());
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    // 本应用的页面：栏目自身的站点，以及服务端和社区域名下的页面
    private boolean isAppUrl(String u) {
        // An empty URL or one without a host fails; otherwise the host must equal exactly the host
        // of the start URL, UrlConfig.baseUrl or UrlConfig.communityUrl, so a subdomain of one of
        // them does not count. String.valueOf turns a null start URL into "null", which has no
        // host.
        String host = TextUtils.isEmpty(u) ? null : Uri.parse(u).getHost();
        return host != null && (host.equals(Uri.parse(String.valueOf(url)).getHost())
                || host.equals(Uri.parse(UrlConfig.baseUrl).getHost())
                || host.equals(Uri.parse(UrlConfig.communityUrl).getHost()));
    }

    /**
     * 全屏设置视频播放 添加视图到 fullscreenHolder，显示自定义View
     */
    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // While one view is already fullscreen, a second request is refused by telling its
        // callback it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Forces landscape, then places the video view and a 26dp back arrow 15dp from the
        // top-left corner in a FullscreenHolder added to the window's decor view, above the whole
        // fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(getContext());
        fullscreenHolder.addView(view, matchParentParams);
        ImageView iv = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DipUtil.dip2px(26), DipUtil.dip2px(26));
        params.topMargin = DipUtil.dip2px(15);
        params.leftMargin = DipUtil.dip2px(15);
        iv.setLayoutParams(params);
        iv.setImageResource(R.mipmap.iv_back_arr_white);
        fullscreenHolder.addView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFullscreen();
            }
        });
        decorView.addView(fullscreenHolder, matchParentParams);
        // Stored so exitFullscreen can remove the holder and notify the WebView.
        customView = view;
        customViewCallback = callback;
    }

    /**
     * 退出全屏或隐藏视频播放 移除全屏视图，并恢复WebView视图 竖屏显示
     */
    private void exitFullscreen() {
        // Returns early when not fullscreen, so both the back arrow and onHideCustomView can call
        // this.
        if (customView == null) {
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏

        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        decorView.removeView(fullscreenHolder);

        // customView is cleared before the callback, so if the callback leads back into
        // onHideCustomView the guard at the top returns.
        fullscreenHolder = null;
        customView = null;
        // customViewCallback keeps this callback until the next enterFullscreen replaces it.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the share dialogs' save and close items; save has no action.
        switch (v.getId()) {
            case R.id.close_lyt:
                dismissShareDialog();
                break;
            case R.id.save_image_lyt:

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy.
        rootLayout.removeView(webView);
        webView.destroy();
        // Pairs with the registration in initData so no later broadcast reaches the destroyed
        // WebView.
        if (callbackReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(callbackReceiver);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume resumes them.
        webView.pauseTimers();//暂停webview因为网页中包括JS，暂停webView时要暂停Timers
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        // Every resume calls the page's refresh function, the same call a type 15 broadcast
        // triggers.
        webView.loadUrl("javascript:refresh()");
    }

}
