/*
 * Lets a WebView page pick images through the app's album picker, and also reports load progress
 * and page titles. When a file input fires, onShowFileChooser stores the WebView's pending
 * callback and opens the album. The picker answers through onAlbumResult or onCancel, which turn
 * the chosen paths into URIs or hand back null. The two callback fields are the shared state: each
 * is answered once and then cleared, so the next chooser starts clean.
 */
package com.lantania.bdt.hbins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.lantania.bdt.widget.progress.BDTProgress;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

/**
 * 支持webView单和多图片选择，及进度条显示
 */
public class WebChromeFileChooser extends WebChromeClient implements AlbumSelectCallback {
    protected ValueCallback<Uri> singleFileCallback;
    protected ValueCallback<Uri[]> multiFileCallback;
    private BDTProgress progressBar;
    private Activity activity;
    private TitleListener titleListener;

    public WebChromeFileChooser(BDTProgress progressBar, Activity activity, TitleListener titleListener) {
        this.titleListener = titleListener;
        this.progressBar = progressBar;
        this.activity = activity;
    }

    /**
     * Builds one URI per picked file, in list order; for example, three picked images give a
     * three-element array. Results with a request code other than the one openAlbum uses are not
     * acted on.
     */
    private void handleMultiResult(int requestCode, ArrayList<AlbumFile> imgCropFiles) {
        //图片选择器回调
        if (multiFileCallback == null) return;

        if (requestCode == 6666) {
            if (imgCropFiles != null) {
                Uri[] uris = new Uri[imgCropFiles.size()];
                for (int i = 0; i < imgCropFiles.size(); i++) {
                    String defaultCropFilePath = imgCropFiles.get(i).getPath();
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, "com.lantania.bdt.fileProvider", new File(defaultCropFilePath)) : Uri.fromFile(new File(defaultCropFilePath));
                    uris[i] = uri;
                }

                multiFileCallback.onReceiveValue(uris);
                multiFileCallback = null;
            } else {
                resetCallbacks();
            }
        }
    }

    @Override
    public void onAlbumResult(int requestCode, ArrayList<AlbumFile> imgCropFiles) {
        //图片选择器回调
        if (singleFileCallback == null && multiFileCallback == null) return;

        // An empty selection, or an empty first path, ends the chooser with null. The WebView
        // needs that answer before the file input can be used again.
        if (imgCropFiles.size() == 0) {
            resetCallbacks();
        } else {
            String defaultCropFilePath = imgCropFiles.get(0).getPath();
            if (TextUtils.isEmpty(defaultCropFilePath)) {
                resetCallbacks();
                return;
            }

            // When both callbacks are pending, the multi callback takes precedence.
            if (multiFileCallback != null) { // 图片选择
                handleMultiResult(requestCode, imgCropFiles);
            } else if (singleFileCallback != null) {
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, "com.lantania.bdt.fileProvider", new File(defaultCropFilePath)) : Uri.fromFile(new File(defaultCropFilePath));
                // The media-scan broadcast makes the chosen file visible to media queries before
                // its URI is handed back.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                activity.sendBroadcast(intent);

                singleFileCallback.onReceiveValue(uri);
                singleFileCallback = null;
            }
        }
    }

    /**
     * Request code 6666 is the value handleMultiResult checks. This object is registered to
     * receive the picker's result or cancel.
     */
    protected void openAlbum(int menuId) {
        //图片选择--至多选择九张图片
        AlbumLauncher.openAlbum(activity, 6666, true, 9, this);
    }

    /**
     * Answers each pending callback with null and clears it, so a cancelled or failed pick never
     * leaves the WebView waiting.
     */
    protected void resetCallbacks() {
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(null);
            singleFileCallback = null;
        }
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
            multiFileCallback = null;
        }
    }

    @Override
    public void onCancel() {
        resetCallbacks();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        FileChooserChromeClient.promptGeolocation(activity, origin, callback);
    }

    /**
     * Any value below 100 shows the bar if it is hidden and sets its position; for example, 35
     * leaves it visible at 35. A value of 100 hides it until a later load reports less.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //进度条
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        //标题含"/"时不回调
        if (titleListener != null && title != null && !title.contains("/")) {
            titleListener.onTitleReceived(title);
        }
    }

    /**
     * Returning true claims the chooser, so this class must later answer filePathCallback through
     * onAlbumResult or onCancel.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        //html file标签触发onShowFileChooser回调
        multiFileCallback = filePathCallback;
        openAlbum(0);
        return true;
    }

    /**
     * Receives the page titles that pass the filter in onReceivedTitle.
     */
    public interface TitleListener {
        void onTitleReceived(String title);
    }
}
