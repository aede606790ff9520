/*
 * Shows a comment page in a WebView stacked below a thin progress bar and links that page to the
 * app. init configures the WebView, exposes a JavaScript bridge under the name "locJs", and
 * installs a client that records each page's URL as it starts loading. loadUrl stores its URL as
 * the reference, and the bridge returns the user's token and code only while the current page
 * shares that reference's scheme and host. Callers add a chrome client with attachChromeClient,
 * then use onPause and refresh2, and call release at the end.
 */
package com.lantania.bdt.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.hbins.WebChromeFileChooser;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:webView评论页面
 */
public class CommentWebView extends LinearLayout {

    private WebView webView;
    private BDTProgress progressBar;
    private CommentCountListener commentCountListener;
    /**
     * loadUrl and the client write these on the UI thread, while bridge methods read them on the
     * WebView's JavaScript thread, so volatile makes each write visible there.
     */
    private volatile String trustedUrl;
    private volatile String currentUrl;

    public CommentWebView(Context context) {
        super(context);
        init();
    }

    public CommentWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("JavascriptInterface")
    private void init() {
        setOrientation(VERTICAL);
        progressBar = new BDTProgress(getContext());
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DipUtil.dip2px(2)));
        webView = new WebView(getContext());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        webView.clearCache(true);
        configureSettings();
        // The page can call only the JsBridge methods marked @JavascriptInterface through this
        // name.
        webView.addJavascriptInterface(new JsBridge(), "locJs");
        webView.setWebViewClient(new CommentWebViewClient());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 可以打开新窗口
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 启用内置缩放装置
        settings.setUseWideViewPort(true); // 自适应屏幕
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        String ua = settings.getUserAgentString();// 加上自定义的ua标识
        settings.setUserAgentString(ua + "/hrhb_bdt");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    public void setCommentCountListener(CommentCountListener commentCountListener) {
        this.commentCountListener = commentCountListener;
    }

    /**
     * Until this is called, the WebView has no chrome client from this class. The title callback
     * does nothing, and each progress step is logged after the parent class handles it.
     */
    public void attachChromeClient(Activity activity) {
        webView.setWebChromeClient(new WebChromeFileChooser(progressBar, activity,
            new WebChromeFileChooser.TitleListener() {
                @Override
                public void onTitleReceived(String title) {
                }
            }) {
            @Override
            public void onProgressChanged(WebView view,
                                          int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.i("dsy", "load progress-->" + newProgress);
            }
        });
    }

    /**
     * Calling loadUrl again replaces the reference, so get_token then accepts only pages on the
     * new URL's scheme and host.
     */
    public void loadUrl(String url) {
        trustedUrl = url;
        WebView wb = webView;
        wb.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(wb, url);
    }

    /**
     * Path, query and port are ignored, so a page on the same host reached by another path passes,
     * while the same host over another scheme fails. The result is false if either URL is null or
     * if the reference has no host or scheme.
     */
    private boolean isTrustedPage(String url) {
        String base = trustedUrl;
        if (url == null || base == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri trusted = Uri.parse(base);
        return trusted.getHost() != null && trusted.getScheme() != null
            && trusted.getHost().equalsIgnoreCase(page.getHost())
            && trusted.getScheme().equalsIgnoreCase(page.getScheme());
    }

    public void release() {
        removeView(webView);
        webView.destroy();
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, and refresh2 resumes
     * them.
     */
    public void onPause() {
        webView.pauseTimers();
    }

    /**
     * This has an effect only when the loaded page defines a global refresh() function.
     */
    public void refresh2() {
        webView.resumeTimers();
        WebView wb = webView;
        wb.loadUrl("javascript:refresh()");
        SensorsDataAutoTrackHelper.loadUrl2(wb, "javascript:refresh()");
    }

    public class CommentWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("dsy", "load finished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // get_token reads this value to decide whether to return the token and user code.
            currentUrl = url;

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        /**
         * Returning true marks a URL as handled here. A tel: URL opens the dialer with the number
         * filled in and reloads the page, and a URL ending in ".pdf" (case-sensitive) is loaded
         * into this view explicitly. Every other URL returns false and loads normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拨打电话
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse(url));
                getContext().startActivity(intent);
                view.reload();
                return true;
            } else if (url.endsWith(".pdf")) {
                WebView wb = view;
                wb.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(wb, url);
                return true;
            }
            return false;
        }
    }

    private class JsBridge {

        /**
         * If the page check fails, the empty object "{}" is returned. A JSONException is only
         * printed, and whatever keys were already added are still returned.
         */
        @JavascriptInterface
        public String get_token() {
            JSONObject obj = new JSONObject();
            if (!isTrustedPage(currentUrl)) {
                return obj.toString();
            }
            try {
                obj.put("token", UserPrefs.getUserToken());
                obj.put("user", UserPrefs.getUserCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        /**
         * This runs on the bridge thread, so the listener must post any view work to the UI
         * thread.
         */
        @JavascriptInterface
        public void setCommentNumber() {
            if (commentCountListener != null) {
                commentCountListener.onCommentCountChanged();
            }
        }

    }

    /**
     * 评论列表评论数改变的回调
     */
    public interface CommentCountListener {
        void onCommentCountChanged();
    }
}
