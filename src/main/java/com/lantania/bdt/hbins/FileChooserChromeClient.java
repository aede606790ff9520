/*
 * Acts as a WebView's chrome client: it drives a progress bar, forwards page titles, asks before
 * granting geolocation and answers file inputs with a photo or a gallery image. onShowFileChooser
 * stores the WebView's callback and shows a source dialog. launchChooser then starts the camera
 * (request code 1) or the gallery (request code 2). The host activity must forward
 * onActivityResult to handleActivityResult, which delivers cameraUri and clears the stored
 * callback.
 */
package com.lantania.bdt.hbins;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lantania.bdt.util.DialogUtil;
import com.lantania.bdt.widget.photo.ClipImageDialog;
import com.lantania.bdt.widget.progress.BDTProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class FileChooserChromeClient extends WebChromeClient {

    /**
     * Pending file-input callbacks from the WebView; whoever answers one sets it to null so it is
     * never answered twice.
     */
    protected ValueCallback<Uri> fileCallback;
    protected ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Camera output URI prepared by launchChooser(false), or the picked image for request code 2;
     * handed to the page by handleActivityResult.
     */
    private Uri cameraUri = null;
    private BDTProgress progressBar;
    private Activity activity;

    private TitleChangeListener titleListener;

    public FileChooserChromeClient(BDTProgress pb,Activity activity,TitleChangeListener listener){

        this.titleListener = listener;
        this.progressBar = pb;
        this.activity = activity;
    }


    /**
     * For request code 2 the picked image replaces cameraUri; for any other code, the URI from the
     * last camera launch is delivered. The single-value callback is used first, and the array form
     * gets a one-element array.
     */
    public void handleActivityResult(int i, int j, Intent intent){
        if (i == 2) {
            //相册选图，只获取一张
            cameraUri = intent.getData();
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(cameraUri);
            fileCallback = null;
        } else if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(new Uri[]{cameraUri});
            fileCallbackArray = null;
        }
    }

    /**
     * Answers any pending callback with null, meaning no file was chosen, so the page's file input
     * is released and can ask again.
     */
    protected void resetFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
    }

    public void launchChooser(boolean isGallery) {
        if (isGallery) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 2);
        } else {
            // Without camera permission, it requests it under code 12211 and cancels the current
            // request; the user must pick again once permission is granted.
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 12211);
                resetFileCallbacks();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File takePhotoDir = new File(ClipImageDialog.getPhotoDirPath() + "/" + System.currentTimeMillis() + ".png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, takePhotoDir.getAbsolutePath());
                cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
            } else {
                cameraUri = Uri.fromFile(takePhotoDir);
            }
            // EXTRA_OUTPUT makes the camera write the full image to cameraUri instead of returning
            // a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(intent, 1);
        }
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        promptGeolocation(activity, origin, callback);
    }

    /** Asks the user before a page gets the location; WebChromeFileChooser asks the same way. */
    static void promptGeolocation(Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
        // Back cannot dismiss the dialog. OK grants and Cancel denies, and retain is false, so the
        // WebView asks again on the next request.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // At 100 the bar hides; any other value re-shows a hidden bar and sets its progress.
        if(i == 100){
            progressBar.setVisibility(View.GONE);
        }else{
            if(progressBar.getVisibility() == View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(i);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles containing a slash, such as a URL reported for a page without a title, are not
        // forwarded.
        if(titleListener != null && title != null && !title.contains("/")){
            titleListener.onTitleChanged(title);
        }
        //修改标题
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // fileChooserParams is not consulted; the user always picks camera (first listener) or
        // gallery (second).
        this.fileCallbackArray = filePathCallback;


        DialogUtil.showChoosePictureDialog(activity, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                launchChooser(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                launchChooser(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returning true tells the WebView this client will answer filePathCallback.
        return true;
    }
    public interface TitleChangeListener{
        void onTitleChanged(String title);
    }
}
