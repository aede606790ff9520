/*
 * Forwards page-load progress from the WebView to one optional listener. Every constructor
 * installs its own WebChromeClient. A WebView holds a single chrome client, so a later
 * setWebChromeClient call from outside replaces this one and progress stops reaching the listener.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView：把页面加载进度回调给外部
 */
public class ScrollWebView extends WebView {

    private OnProgressListener onProgressListener;

    public ScrollWebView(Context context) {
        super(context);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onProgressListener != null) {
                    // newProgress is passed through unchanged; the WebView reports it on a 0 to
                    // 100 scale.
                    onProgressListener.onProgressChanged(newProgress);
                }
            }
        });
    }

    public void setOnprogressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public interface OnProgressListener {
        void onProgressChanged(int p);
    }
}
