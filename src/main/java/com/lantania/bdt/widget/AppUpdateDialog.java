/*
 * Shows an "update available" dialog and drives the check, download and install of a newer APK.
 * checkUpdate asks the server for the latest version, writes its progress flags to the
 * "updateState" preferences and, if the server's inner version is higher, stores the result in
 * updateInfo and calls show(). onCreate builds the view from updateInfo. The update button either
 * installs an APK already on disk or starts a download through AppUpdateHelper, whose listener
 * drives the progress views. The local "action_update_checked" broadcast fires when a check fails,
 * when an automatic check finds no update, or when the dialog is cancelled.
 */
package com.lantania.bdt.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.CheckVersionRequest;
import com.lantania.bdt.result.ResultAppUpdate;
import com.lantania.bdt.util.AppUpdate.AppUpdateHelper;
import com.lantania.bdt.util.AppUpdate.AppUpdateService;
import com.lantania.bdt.util.AppUpdate.AppUpdateUtil;
import com.lantania.bdt.util.AppUpdate.UpdateListener;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.huawei.updatesdk.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class AppUpdateDialog extends Dialog {
    /**
     * Last whole percent drawn on the progress views; the listener redraws only when the new
     * percent is at least one above it.
     */
    private int progressPercent;

    private RelativeLayout actionLayout;
    private LinearLayout progressLayout;
    private UpdateProgressBar progressBar;
    private ImageView closeButton;
    private TextView progressText;
    private TextView descriptionText;
    private Button updateButton;
    private LinearLayout titleLayout;
    private RelativeLayout contentLayout;

    /**
     * Set by handleUpdateResult just before show(); onCreate, getApkFilePath and startDownload all
     * dereference it, so it must be non-null before the dialog is first shown.
     */
    private ResultAppUpdate.DataBean updateInfo;

    /**
     * The constructor's context, kept as an Activity for the storage permission check on the
     * update button.
     */
    private Activity activity;

    /**
     * Field initializers run after the Dialog constructor returns, so getContext() is already
     * valid here. Every write through this editor is followed by commit(), which saves
     * synchronously.
     */
    SharedPreferences.Editor prefsEditor = getContext().getSharedPreferences(
            "updateState", Context.MODE_PRIVATE).edit();

    /**
     * The context must be an Activity; the cast throws ClassCastException for any other Context.
     */
    public AppUpdateDialog(Context context) {
        super(context, 2131820586);
        this.activity = (Activity)context;
    }

    /**
     * Configures AppUpdateHelper to fetch updateInfo's download URL into the versioned APK path,
     * with a notification and no resume of partial files, then starts it with update(). The
     * anonymous listener is the only thing that moves the dialog out of its progress state.
     */
    private void startDownload() {
        AppUpdateHelper.with(getContext())
                .url(updateInfo.getDownload_url())
                .filePath(getApkFilePath())
                .startTips("已开始下载，请耐心等待！")
                .largeIcon(2131623936)
                .smallIcon(2131231561)
                .title(getContext().getString(2131756012))
                .iconColor(
                        ContextCompat.getColor(getContext(), 2131100018))
                .downloadTips("下载中")
                .isNotify(true)
                .breakPointDownload(false)
                .setUpdateListener(new UpdateListener() {
                    @Override
                    public void error(int code) {
                        // Codes 1 and 3 show the same download-failed toast, 0 a network toast and
                        // 2 a storage-permission toast; any other code shows no toast but still
                        // resets the views below.
                        switch (code) {
                            case 0:
                                ToastUtil.Toast(BDTApplication.getInstance(), "网络异常，请重试");
                                break;
                            case 1:
                                ToastUtil.Toast(BDTApplication.getInstance(), "下载失败，请重试");
                                break;
                            case 2:
                                ToastUtil.Toast(BDTApplication.getInstance(), "请在设置中打开保代帮的文件读写权限");
                                break;
                            case 3:
                                ToastUtil.Toast(BDTApplication.getInstance(), "下载失败，请重试");
                                break;
                        }
                        // Whatever the code, the views go back to the idle state: 0% text and bar,
                        // action row visible, progress row hidden and the button relabelled so the
                        // user can retry.
                        progressText.setText(String.format("新版本已下载%s%s，请稍候...", 0, "%"));
                        progressBar.setProgressValue(0);
                        actionLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        updateButton.setText("立即更新");
                    }

                    @Override
                    public void progress(long cur, long target, float percent) {
                        // Example: percent 0.237 gives 23; with progressPercent at 22, 23 - 22 =
                        // 1, so the bar and text move to 23. A later 0.239 also gives 23 and is
                        // skipped.
                        int progress = (int) (percent * 100);
                        if (progress - progressPercent >= 1) {
                            progressBar.setProgressValue((int)progress);
                            progressText.setText(String.format("新版本已下载%s%s，请稍候...", progress, "%"));
                            progressPercent = progress;
                        }
                        // When received bytes equal the total, installation starts at once and the
                        // button switches to the install label, so a later tap goes through
                        // isApkDownloaded and installs again.
                        if (cur == target) {
                            AppUpdateUtil.installApk(getContext(), getApkFilePath());
                            actionLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                            updateButton.setText("立即安装");
                        }
                    }
                })
                .update();
    }

    /**
     * Example: release version "2.3.1" gives "<download dir>/BaoDaiTong-v2.3.1.apk", so each
     * version gets its own file and isApkDownloaded checks only the current one.
     */
    private String getApkFilePath() {
        String fileName = String.format("BaoDaiTong-v%s", updateInfo.getRelease_version());
        return String.format("%s/%s.apk", getDownloadDir(), fileName);
    }

    /**
     * Creates the DownLoad folder under the app directory when it is missing, then returns the
     * path text built from appDir followed by "DownLoad".
     */
    private String getDownloadDir(){
        String appDir = BDTApplication.getAppDir();
        File dir = new File(appDir, "DownLoad");
        if(!dir.exists()){
            dir.mkdirs();
        }
        return String.format("%s%s", appDir, "DownLoad");
    }

    /**
     * Counts the APK as downloaded only when the file exists and its length equals the size
     * AppUpdateUtil.initFileSize returns for this path; a partial or missing file reports false.
     */
    private boolean isApkDownloaded() {
        long apkSize = AppUpdateUtil.initFileSize(BDTApplication.getInstance(), getApkFilePath(), 0L);

        File apkFile = new File(getApkFilePath());
        if (apkFile.exists() && apkFile.length() == apkSize) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Compares the server's inner version with the installed version code. Only a strictly higher
     * server value records isNeedUpdate=true and opens the dialog; an equal or lower one takes the
     * else branch.
     */
    private void handleUpdateResult(ResultAppUpdate.DataBean result, boolean isUserCheck) {
        int versionCode = CommonUtil.getVersionCode();
        if(result.getInner_version() > versionCode ) {
            prefsEditor.putBoolean("isNeedUpdate", true);
            prefsEditor.commit();
            updateInfo = result;
            show();

        } else {
            // A check the user started only gets a toast; no preference is written and no
            // broadcast is sent.
            if (isUserCheck) {
                ToastUtil.Toast(getContext(), "当前版本为最新版本！");
            } else {
                // An automatic check records that no update is needed and broadcasts the finished
                // signal so listeners waiting on the check can continue.
                prefsEditor.putBoolean("isNeedUpdate", false);
                prefsEditor.commit();
                Intent intent = new Intent("action_update_checked");
                intent.putExtra("appUpdateCheckFinished", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Broadcasting after super.cancel() lets the same listeners that wait for a finished check
     * also learn that the user closed the dialog. This is reached from the close button and, when
     * cancelable, from the back key.
     */
    @Override
    public void cancel() {
        super.cancel();
        Intent intent = new Intent("action_update_checked");
        intent.putExtra("appUpdateCheckFinished", true);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Both callbacks first commit isRequstFinished=true and the isUserCheck flag, so readers of
     * "updateState" can tell a check has completed and who started it.
     */
    public void checkUpdate(final boolean isUserCheck) {
        CheckVersionRequest request = new CheckVersionRequest();
        request.innerVersion = String.valueOf(CommonUtil.getVersionCode());
        HttpRequests.sendRequest(request, ResultAppUpdate.class, new HttpTask.Callback<ResultAppUpdate>() {
            @Override
            public void OnFailed(ResultAppUpdate data) {
                prefsEditor.putBoolean("isRequstFinished", true);
                prefsEditor.putBoolean("isUserCheck", isUserCheck);
                prefsEditor.commit();
                Intent intent = new Intent("action_update_checked");
                intent.putExtra("appUpdateCheckFinished", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

            @Override
            public void OnSuccess(ResultAppUpdate data) {
                prefsEditor.putBoolean("isRequstFinished", true);
                prefsEditor.putBoolean("isUserCheck", isUserCheck);
                prefsEditor.commit();
                // The customer service contacts are saved from every successful reply, even when
                // no newer version is offered; getData() is assumed non-null here.
                UserPrefs.setCustomerServiceEmail(data.getData().email);
                UserPrefs.setCustomerServiceMobile(data.getData().mobile);
                UserPrefs.setCustomerServiceQq(data.getData().qq);
                UserPrefs.setCustomerServiceWeixin(data.getData().weixin);
                UserPrefs.setCustomerServiceWeixinQrcode(data.getData().weixinpicture);
                handleUpdateResult(data.getData(), isUserCheck);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER);
        setContentView(2131493087);
        // Example: a 1080 px wide screen gives a window 864 px wide; the height wraps the content.
        float dialogWidth = ViewUtil.getScreenWidth(getContext()) * 0.8f;
        getWindow().setLayout ((int)dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLayout = (RelativeLayout) findViewById(R.id.action_layout);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (UpdateProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.percent_text);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        descriptionText = (TextView) findViewById(R.id.description_text);
        descriptionText.setText(updateInfo.getDescription());
        closeButton = (ImageView) findViewById(R.id.close_button);
        updateButton = (Button) findViewById(R.id.update_btn);

        // Integer.parseInt throws NumberFormatException for a non-numeric value; only "1" forces
        // the update, hiding the close button and, below, blocking the back key.
        boolean isForceUpdate = Integer.parseInt(updateInfo.getForce_update()) == 1;
        if (isForceUpdate) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A finished download from an earlier session lets the first tap install directly.
        if (isApkDownloaded()) {
            updateButton.setText("立即安装");
        }
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // -1 is PackageManager.PERMISSION_DENIED. Each early return still reports the
                // click to the analytics helper before leaving.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                    ToastUtil.Toast(getContext(), "请在“设置-应用”中打开保代帮的存储权限,否则无法更新保代帮app");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The static flag on AppUpdateService blocks a second download while one is
                // running, for example after the dialog was closed and reopened.
                if (AppUpdateService.isDowloading) {
                    ToastUtil.Toast(getContext(), "新版本正在下载，请稍候");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if (isApkDownloaded()) {
                    AppUpdateUtil.installApk(getContext(), getApkFilePath());
                } else {
                    actionLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    startDownload();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Measuring with UNSPECIFIED specs gives the title's natural height before layout, so it
        // can be used as padding right away.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        titleLayout.measure(w, h);
        int titleHeight = titleLayout.getMeasuredHeight();

        // Example: a 120 px title and DipUtil.dip2px(32) of 96 gives 24 px of top padding, so the
        // content starts that far down and overlaps the lower part of the title.
        contentLayout.setPadding(0, titleHeight - DipUtil.dip2px(32), 0, 0);

        setCanceledOnTouchOutside(false);
        setCancelable(!isForceUpdate);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The helper is released on every dismissal, including cancel and a dismiss from
                // outside the dialog.
                AppUpdateHelper.getInstance().release(getContext());
            }
        });


    }
}
