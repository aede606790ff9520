/*
 * Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge), which is not served on
 * Maven Central. When a page has loaded it puts the bridge's script into it, so the page's
 * WebViewJavascriptBridge.callHandler(name, data, callback) reaches the handlers registered on the
 * BridgeWebView. Other callbacks keep WebViewClient's behaviour.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridgeScript();
    }
}
