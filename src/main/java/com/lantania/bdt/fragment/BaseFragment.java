/*
 * Gives the app's fragments a shared lifecycle. onCreateView inflates the subclass layout once
 * into rootView, then runs applyStatusBarPadding, initView2 and initListeners in that order, and
 * calls initData whenever it runs with a non-zero layout id. findView searches the cached
 * rootView, so it works only after inflation. A subclass can opt into a local "LoginAction"
 * broadcast that routes to onLoginSuccess or onLogout until onDestroy unregisters it. onResume and
 * onPause report page start and end to analytics, and onResume reloads data when the host activity
 * flags a login result.
 */
package com.lantania.bdt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.ugckit.R;
import com.umeng.analytics.MobclickAgent;

import permissions.dispatcher.PermissionRequest;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Inflated once and kept when the view is re-created; onCreateView returns this same instance
     * and findView searches inside it, so it stays null until the first onCreateView with a
     * non-zero layout id.
     */
    protected View rootView;

    /**
     * Created only when isLoginReceiverEnabled returns true; onDestroy skips unregistering while
     * it is null.
     */
    private LoginReceiver loginReceiver;

    /**
     * Built lazily by showProgress and reused while non-null; dismissProgress sets it back to
     * null, so the next showProgress builds a new dialog.
     */
    private Dialog progressDialog;

    private AlertDialog alertDialog;

    /**
     * 重设布局参数，适应4.4以上机型
     */
    private void applyStatusBarPadding(View rootView) {
        //重设布局参数，适应4.4以上机型
        if (Build.VERSION.SDK_INT >= 19) {
            // Searches rootView through findView, so this must run after inflation; a layout
            // without a status_bar view gets no padding.
            View statusView = findView(com.lantania.bdt.R.id.status_bar);
            if (statusView != null) {
                // Top padding equal to the status bar height pushes content below the status bar;
                // left, right and bottom become zero, replacing any padding from the layout.
                statusView.setPadding(0, ViewUtil.getStatusBarHeight(), 0, 0);
            }
        }
    }

    /**
     * 重置资源配置
     */
    private Resources resetResourceConfig() {
        Resources resources = getResources();
        // A fresh Configuration reset to defaults is applied to the fragment's Resources,
        // discarding current values such as a custom font scale.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 取消AlertDialog
     */
    protected void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    /**
     * 关闭进度条
     */
    protected void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                //判断当前的context是否为Activity
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // Dismissing a dialog whose Activity is finishing or destroyed can fail
                    // because its window is gone, so the dismiss is skipped in that case.
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
            // Cleared whether or not the dialog was showing, so the next showProgress creates a
            // new dialog for the current context.
            progressDialog = null;
        }
    }

    /**
     * 查找控件
     */
    public View findView(int id) {
        // Throws NullPointerException if called before onCreateView has inflated rootView.
        return rootView.findViewById(id);
    }

    /**
     * 页面名称
     */
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();


    /**
     * 加载数据
     */
    protected abstract void initData();


    /**
     * 是否监听登录状态广播
     */
    protected boolean isLoginReceiverEnabled() {
        // Override to return true so that the login broadcast calls onLoginSuccess and onLogout.
        return false;
    }


    protected void onLoginSuccess() {
    }


    protected void onLogout() {
    }

    /**
     * 添加事件监听
     */
    protected abstract void initListeners();

    /**
     * 恢复数据
     *
     * @param savedState Bundle
     */
    protected void restoreState(Bundle savedState) {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restoreState only ever receives a non-null bundle, so overrides need no null check.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation, so the layout is built with the default configuration.
        resetResourceConfig();
        // A layout id of 0 skips inflation and initData; the method then returns rootView, which
        // is null unless an earlier call inflated it.
        if (getLayoutId() != 0) {
            // When the view is re-created, for example after coming back from the back stack, the
            // cached rootView is reused and view setup is not repeated, but initData below runs
            // again.
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), null);
                // A click listener makes the root clickable, so taps on blank areas stop here and
                // are reported to Sensors analytics.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                applyStatusBarPadding(rootView);
                // initView2 runs before initListeners, so listeners can rely on fields set up
                // there.
                initView2();
                initListeners();
            }

            initData();
        }
        // Matches only local broadcasts with action LoginAction; LoginReceiver reads their
        // LoginType extra.
        IntentFilter intentFilter = new IntentFilter("LoginAction");
        if (isLoginReceiverEnabled()) {
            loginReceiver = new LoginReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, intentFilter);
        }

        return rootView;
    }


    /**
     * 初始化控件属性及逻辑设置
     */
    protected abstract void initView2();

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("HTTPRxManager", getPageName() + " onDestroy");
        if (loginReceiver != null) {
            // Unregisters when the fragment is destroyed, not when its view is, so the receiver
            // stays active while the fragment sits on the back stack.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The simple class name is the analytics page key, matching the onPageStart call in
        // onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // The host BaseActicity's hasLoggedInResult flag triggers one initData reload; the flag is
        // cleared right after, so fragments resumed later do not reload.
        if (getActivity() instanceof BaseActicity && ((BaseActicity) getActivity()).hasLoggedInResult) {
            initData();
            ((BaseActicity) getActivity()).hasLoggedInResult = false;
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 继续执行权限请求
     */
    public void proceedChain(PermissionRequest permissionProceed) {
        // Called from permission rationale handlers to continue the pending PermissionsDispatcher
        // request.
        permissionProceed.proceed();
    }

    /**
     * 显示进度条
     */
    protected void showProgress(String message) {
        // Built once per dialog lifetime; later calls only update the text and show the dialog
        // again.
        if (progressDialog == null) {
            //创建loading dialog
            progressDialog = new Dialog(getContext(), com.lantania.bdt.R.style.progress_dialog);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.dialog_progress);
            // Width is 70% of the stored screen width, so 1080 px gives 756 px; height wraps the
            // content.
            progressDialog.getWindow().setLayout((int) ((BDTApplication.screenWidth) * 0.7f), WindowManager.LayoutParams.WRAP_CONTENT);
            // The back key cancels the dialog, but touches outside it do not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        TextView loadingTv = progressDialog.findViewById(R.id.progress_tv);
        loadingTv.setText(message);
        // Tapping the message text cancels the dialog; the listener is set again on every call.
        loadingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                progressDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        progressDialog.show();
    }

    /**
     * 打开一个新的Activity
     */
    public void openActivity(Context context, Class<?> clazz, Bundle bundle) {

        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Slide-in enter animation for the new screen; it must be called right after startActivity
        // to apply to this transition.
        getActivity().overridePendingTransition(com.lantania.bdt.R.anim.push_right_in, com.lantania.bdt.R.anim.push_no_out);
    }

    public void openIntentWithAnim(Intent intent) {

        startActivity(intent);
        getActivity().overridePendingTransition(com.lantania.bdt.R.anim.push_right_in, com.lantania.bdt.R.anim.push_no_out);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onPageShown() {

    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // LoginType 1 means login success and 2 means logout; a missing extra reads as 0, and
            // 0 or any other value is ignored.
            int loginType = intent.getIntExtra("LoginType", 0);
            if (1 == loginType) {
                onLoginSuccess();
            } else if (loginType == 2) {
                onLogout();
            }
        }
    }
}
