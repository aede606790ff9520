/*
 * Base activity that fixes the setup order for every screen: onCreate inflates the layout from
 * getLayoutId, registers the activity with ActivityStack, then calls initView, initTitleBar,
 * setupStatusBar, bindListeners, initData and afterCreate in that order. Subclass views therefore
 * exist before listeners are bound and data is loaded. It also provides shared helpers: a reused
 * loading dialog, a confirm dialog, slide-from-bottom navigation, and a dialog that opens the
 * app's system settings page. Permission callbacks let the request proceed on rationale and show
 * that settings dialog on denial. A login started by goToLogin comes back through
 * onActivityResult, which runs initData again.
 */
package com.lantania.bdt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lantania.bdt.application.ActivityStack;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.ViewUtil;
import com.lantania.bdt.widget.BDTTitleView;
import com.lantania.bdt.widget.BXBDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.ugckit.R;
import com.umeng.analytics.MobclickAgent;

import permissions.dispatcher.PermissionRequest;

/**
 * Activity基类
 */
public abstract class BaseActicity extends AppCompatActivity implements BDTTitleView.BackClickListener {

    /**
     * Built on the first showLoading call and reused on every later call; it stays null until
     * then, which is why dismissLoading checks it.
     */
    private Dialog loadingDialog;
    /**
     * Looked up by the id top_title in initTitleBar and may be null when a layout has no such
     * view, so every use checks it first.
     */
    protected View  titleView;
    private   View rootView;

    /**
     * Called from onCreate after bindListeners, and again from onActivityResult after a successful
     * login, so it must tolerate running twice.
     */
    protected abstract void initData();

    /**
     * First of the subclass steps in onCreate; it runs after setContentView, so findViewById
     * already works here.
     */
    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void bindListeners();

    /**
     * With the default false, initTitleBar pads the title view by the status bar height and
     * setupStatusBar uses the transparent theme plus the dark back icon. Returning true switches
     * to the non-full transparent theme with light status bar icons.
     */
    protected boolean needTitleBar() {
        return false;
    }

    /**
     * Last step of onCreate, after initData, for work that needs the saved instance state.
     */
    protected void afterCreate(Bundle savedInstanceState) {
    }

    private void initTitleBar() {
        titleView = findViewById(R.id.top_title);
        if (null != titleView && titleView instanceof BDTTitleView)
            ((BDTTitleView) titleView).setOnClickBackView(this);

        // setPadding replaces all four paddings, so any left, right or bottom padding from the
        // layout becomes 0 and the top padding becomes the status bar height.
        if (!needTitleBar() && Build.VERSION.SDK_INT >= 19) {
            if (titleView != null) {
                titleView.setPadding(0, ViewUtil.getStatusBarHeight(), 0, 0);
            }
        }
    }

    public void setBackIconRes() {
        if(titleView!=null && titleView instanceof BDTTitleView) {
            ((BDTTitleView) titleView).setBackViewRes(R.drawable.ic_back_dark);
        }
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so after this call only the light status
     * bar flag is set on the decor view.
     */
    public void setLightStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0之后可以设置浅色状态栏
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 全屏窗口（登录、注册、找回密码页，标题栏随之隐藏状态栏占位） */
    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * With a null listener the cancel button is hidden and the sure button only closes the dialog.
     * Otherwise the listener runs first and the dialog is cancelled after it. Click handlers read
     * the alertDialog field when clicked, so they close the dialog most recently created here.
     */
    protected void showConfirmDialog(String title, String msg, View.OnClickListener onClickListener) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_sure_cancel, null);
        TextView mTitleView = (TextView) dialogView.findViewById(R.id.tv_title);
        mTitleView.setText(title);
        TextView mMsgView = (TextView) dialogView.findViewById(R.id.tv_msg);
        mMsgView.setText(msg);

        TextView cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView sureView = (TextView) dialogView.findViewById(R.id.tv_sure);

        cancelView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (onClickListener == null) {
            cancelView.setVisibility(View.GONE);
            sureView.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {

            sureView.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(v);
                    alertDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        mBuilder.setView(dialogView);
        alertDialog = mBuilder.create();
        // The window attributes are changed after show(). Width becomes 86% of the screen width,
        // for example 0.86 * 1080 = 928.8, truncated to 928 px. The transparent background leaves
        // only the inflated layout visible.
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.width = (int) (0.86 * BDTApplication.screenWidth);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Holds the confirm dialog most recently built by showConfirmDialog.
     */
    private AlertDialog         alertDialog;
    /**
     * True only while initData runs inside onActivityResult after a login, so initData can tell a
     * reload apart from the first load.
     */
    public  boolean             isReloadingAfterLogin = false;
    /**
     * Set once a login result arrives; nothing in this class sets it back to false.
     */
    public  boolean             hasLoggedInResult     = false;

    /**
     * Each tip method only picks the message that names the permission;
     * showPermissionSettingDialog does the rest.
     */
    public void showCallPhoneTip() {
        showPermissionSettingDialog("请打开示例宝的拨打电话权限！");
    }

    public void showCameraTip() {
        showPermissionSettingDialog("请打开示例宝的照相机权限！");
    }

    public void showContactsTip() {
        showPermissionSettingDialog("请打开示例宝的通讯录权限！");
    }

    public void showLocationTip() {
        showPermissionSettingDialog("请打开示例宝的定位权限！");
    }

    public void showPhoneStateTip() {
        showPermissionSettingDialog("请打开示例宝获取手机信息的权限！");
    }

    public void showStorageTip() {
        showPermissionSettingDialog("请打开示例宝的存储空间权限！");
    }

    /**
     * Continues the pending permission request at once without explaining it first; the
     * show*Rationale methods below delegate to these.
     */
    public void proceedCallPhone(PermissionRequest request) {
        request.proceed();
    }

    public void proceedCamera(PermissionRequest request) {
        request.proceed();
    }

    public void proceedContacts(PermissionRequest request) {
        request.proceed();
    }

    public void showCameraPermissionTip() {
        showPermissionSettingDialog("请打开示例宝的照相机权限！");
    }

    public void proceedLocation(PermissionRequest request) {
        request.proceed();
    }

    public void proceedPhoneState(PermissionRequest request) {
        request.proceed();
    }

    public void proceedStorage(PermissionRequest request) {
        request.proceed();
    }

    /**
     * The right button builds a package: URI from this app's package name and opens its
     * application details screen in system settings, where the user can grant the permission by
     * hand.
     */
    protected void showPermissionSettingDialog(String content) {
        BXBDialog dialog = new BXBDialog(this);
        dialog.setMessage(content).setRightText("确定").setRightListener(new BXBDialog.ButtonClickListener() {

            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        }).show();
    }

    protected void showLoading(String tip) {
        // Cancelable defaults to true, so the back key can close the dialog.
        showLoading(tip ,true);
    }

    /**
     * The first call creates the dialog at 70% of the screen width, for example 0.7 * 1080 = 756
     * px. Later calls reuse it and only update cancelable, the text and the click listener. A
     * touch outside never cancels it; the back key cancels it only when cancelable is true.
     */
    protected void showLoading(String tip, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.loading_dialog);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            loadingDialog.setContentView(R.layout.dialog_progress);
            loadingDialog.getWindow().setLayout((int) (0.7f * BDTApplication.screenWidth), WindowManager.LayoutParams.WRAP_CONTENT);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setCancelable(cancelable);
        TextView tv = (TextView) loadingDialog.findViewById(R.id.progress_tv);
        tv.setText(tip);
        // Replaced on every call; tapping the tip text cancels the dialog even when cancelable is
        // false.
        tv.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                loadingDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadingDialog.show();
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // overridePendingTransition must directly follow the start call: the new page slides in
        // from the bottom while the current one slides out to the top.
        overridePendingTransition(R.anim.page_in_slide_from_bottom, R.anim.page_out_slide_to_top);
    }

    public void startActivityWithAnim(Context fromCtx, Class<?> toClass, Bundle bundle) {
        Intent intent = new Intent(fromCtx, toClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.page_in_slide_from_bottom, R.anim.page_out_slide_to_top);
    }

    protected void startActivityForResultWithAnim(Context fromCtx, Class<?> toClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fromCtx, toClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.page_in_slide_from_bottom, R.anim.page_out_slide_to_top);
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.page_in_slide_from_bottom, R.anim.page_out_slide_to_top);
    }

    public void goToLogin() {
        // 5927 is the request code that onActivityResult checks to detect a finished login.
        startActivityForResult(new Intent(this, LoginActivity.class), 5927);
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onBackgroundHook() {
    }

    public void onLogoutHook() {
    }

    public void onPauseHook() {
    }

    public void onRestartHook() {
    }

    public void onStartHook() {
    }

    public void onStopHook() {
    }

    /**
     * Every lookup resets the configuration to defaults (for example font scale 1) before
     * returning, so system settings such as font scale do not change the sizes this app's
     * resources resolve to.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /** 点击返回键 */
    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Does nothing until showLoading has created the dialog.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    public void checkLoginState() {
        if (UserPrefs.isLoggedOut()) {// 退出状态
            if (!(this instanceof LoginActivity) && !(this instanceof FindPasswordActivity) && !(this instanceof CheckNumberLoginActivity)
                    && !(this instanceof FlashActivity) && !(this instanceof GuideActivity)) {
                if (this instanceof WebViewActivity) {
                    return;
                }
            }
        }
    }

    /**
     * Used as the page label in the destroy log line.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request started by goToLogin, and only when it returned RESULT_OK, causes
        // a reload.
        if (requestCode == 5927 && resultCode == RESULT_OK) {
            isReloadingAfterLogin = true;
            hasLoggedInResult = true;
            initData();
            isReloadingAfterLogin = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 在onCreate调用之前，校验一下登录状态 */
        checkLoginState();
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before setContentView; requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Slide transitions need API 21 or higher; both entering and leaving take 1000 ms.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setDuration(1000);
            Slide slide2 = new Slide();
            slide2.setDuration(1000);
            getWindow().setEnterTransition(slide);
            getWindow().setExitTransition(slide2);
        }
        // Inflated with a null parent, so layout_ attributes on the root are ignored and
        // setContentView sizes it to fill the window.
        rootView= getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        /** 开启自动统计页面时长功能 */
        MobclickAgent.openActivityDurationTrack(true);

        /** MobclickAgent.setScenarioType 设置场景类型 */
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Registered here and unregistered in onDestroy, so ActivityStack tracks only live
        // activities.
        ActivityStack.getInstance().register(this);
        initView();
        initTitleBar();
        // Runs after initTitleBar because setBackIconRes needs titleView, which initTitleBar has
        // just set.
        setupStatusBar(false);
        bindListeners();
        initData();
        afterCreate(savedInstanceState);
    }

    /**
     * onCreate passes false; subclasses can call it again with true to ask transparentTheme for
     * dark status bar text.
     */
    public void setupStatusBar(boolean isDarkFont) {
        if (needTitleBar()) {
            ViewUtil.transparentThemeNoFull(this);
            setLightStatusBar();
        } else {
            ViewUtil.transparentTheme(this, isDarkFont);
            setBackIconRes();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().unregister(this);
        LogUtil.i("HTTPRxManager", getPageName() + " onDestroy");
    }

    @Override
    protected void onPause() {
        // onPageEnd here pairs with onPageStart in onResume, both keyed by the simple class name.
        super.onPause();
        /** 友盟 - 页面 */
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        /** 友盟 - 统计时长 */
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults are passed on so the matching on*Granted, on*Denied or on*NeverAskAgain
        // method below runs.
        ActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** 友盟 - 页面 */
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        /** 友盟 - 统计时长 */
        MobclickAgent.onResume(this);

    }

    public void onNetworkChangedHook() {
    }

    public void onCoverHook() {
    }

    public void onEmptyHook() {
    }

    public void onNoHook() {
    }


    /**
     * 展示权限弹窗
     */
    public void showCameraPermissionNotice() {
        // Shows the same settings dialog as showCameraTip, worded with a different name for the
        // camera.
        showPermissionSettingDialog("请打开示例宝的相机权限！");
    }

    /** 权限回调（ActivityPermissions 调用）：授权后由子类处理，拒绝或不再询问时提示去设置里打开 */

    public void onCallPhoneGranted() {
    }

    /**
     * A denial and a never-ask-again answer both send the user to the settings dialog, because the
     * system will not ask again in the second case.
     */
    public void onCallPhoneDenied() {
        showCallPhoneTip();
    }

    public void onCallPhoneNeverAskAgain() {
        showCallPhoneTip();
    }

    public void showCallPhoneRationale(PermissionRequest request) {
        // The rationale step shows nothing and proceeds with the request at once; the same holds
        // for every permission group below.
        proceedCallPhone(request);
    }

    public void onLocationGranted() {
    }

    public void onLocationDenied() {
        showLocationTip();
    }

    public void onLocationNeverAskAgain() {
        showLocationTip();
    }

    public void showLocationRationale(PermissionRequest request) {
        proceedLocation(request);
    }

    public void onContactsGranted() {
    }

    public void onContactsDenied() {
        showContactsTip();
    }

    public void onContactsNeverAskAgain() {
        showContactsTip();
    }

    public void showContactsRationale(PermissionRequest request) {
        proceedContacts(request);
    }

    public void onStorageGranted() {
    }

    public void onStorageDenied() {
        showStorageTip();
    }

    public void onStorageNeverAskAgain() {
        showStorageTip();
    }

    public void showStorageRationale(PermissionRequest request) {
        proceedStorage(request);
    }

    public void onCameraGranted() {
    }

    public void onCameraDenied() {
        showCameraTip();
    }

    public void onCameraNeverAskAgain() {
        showCameraTip();
    }

    public void showCameraRationale(PermissionRequest request) {
        proceedCamera(request);
    }

    public void onPhoneStateGranted() {
    }

    public void onPhoneStateDenied() {
        showPhoneStateTip();
    }

    public void onPhoneStateNeverAskAgain() {
        showPhoneStateTip();
    }

    public void showPhoneStateRationale(PermissionRequest request) {
        proceedPhoneState(request);
    }
}
