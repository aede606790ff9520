/*
 * Builds the settings screen: initView looks up the views and shows or hides rows from stored user
 * flags, and initData and bindListeners send every click to the single onClick switch. That switch
 * opens other screens, flips the fee switch, clears the cache after a confirm dialog, checks for
 * updates or starts logout. Logout sends a request and, on success, wipes stored user data and
 * moves to the login screen. Privacy rows are built at runtime from stored tip strings. The
 * activity finishes itself after a successful logout, after opening account cancellation, or when
 * a started screen returns result code 1.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.callback2.HttpTask.Callback;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.LogoutRequest;
import com.lantania.bdt.result.ResultLogOut;
import com.lantania.bdt.util.CleanMessageUtil;
import com.lantania.bdt.util.MobClickUtil;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.AppUpdateDialog;
import com.lantania.bdt.widget.BaseBottomDialog;

public class SettingActivity extends BaseActicity implements OnClickListener {
    /**
     * 进入引导代码
     */
    public LinearLayout welcomeCodeLayout;
    public LinearLayout permissionLayout;
    /**
     * 缓存大小
     */
    public TextView cacheSizeText;
    /**
     * 退出登录
     */
    public LinearLayout logoutLayout;
    /**
     * 开关
     */
    public ImageView toggleImage;
    /**
     * 清楚缓存
     */
    public LinearLayout clearCacheLayout;
    /**
     * 更新
     */
    public LinearLayout updateLayout;
    /**
     * 反馈
     */
    public LinearLayout feedbackLayout;
    public TextView logoutText;
    /**
     * Parent row container that addPrivacyItems fills with one inflated row per stored privacy
     * tip.
     */
    private LinearLayout privacyContainer;
    public TextView cancelAccountText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting2;
    }

    @Override
    protected void initData() {
        logoutText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        welcomeCodeLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
        cancelAccountText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        cacheSizeText = findViewById(R.id.cache_size);
        logoutLayout = findViewById(R.id.logout_layout);
        toggleImage = findViewById(R.id.toggle);
        clearCacheLayout = findViewById(R.id.clear_cache_layout);
        updateLayout = findViewById(R.id.update_layout);
        feedbackLayout = findViewById(R.id.feedback_layout);
        welcomeCodeLayout = findViewById(R.id.welcome_code_layout);
        permissionLayout = findViewById(R.id.permission_layout);
        logoutText = findViewById(R.id.logout);
        cancelAccountText = findViewById(R.id.cancel_account);

        UserPrefs.getSupportDeleteUser();
        // The account cancellation entry shows only when the stored flag is exactly the string
        // "true"; null or any other value hides it.
        if ("true".equals(UserPrefs.getSupportDeleteUser())) {
            cancelAccountText.setVisibility(View.VISIBLE);
        } else {
            cancelAccountText.setVisibility(View.GONE);
        }

        privacyContainer = findViewById(R.id.privacy_layout);
        // Must run after privacyContainer is looked up, because the rows are added into it.
        addPrivacyItems();

        toggleImage.setOnClickListener(this);
        // The closed image stands for a true fee switch; the toggle branch in onClick keeps the
        // same mapping when it flips the value.
        toggleImage.setImageResource(UserPrefs.isFeeSwitch() ? R.drawable.toggle_close : R.drawable.toggle_open);
        // The cache size is best effort: if reading it throws, the text keeps its layout default
        // and the screen still opens.
        try {
            cacheSizeText.setText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logout row and its top companion view show only when all three checks pass: not
        // logged out, getTrueFlag true, and not a public source.
        if (UserPrefs.isLoggedOut() || !UserPrefs.getTrueFlag() || UserPrefs.isPublicSource()) {
            logoutLayout.setVisibility(View.GONE);
            findViewById(R.id.logout_layout_top).setVisibility(View.GONE);
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.logout_layout_top).setVisibility(View.VISIBLE);
        }
        // The welcome code row and its top view show only when the stored user source equals "hc".
        if ("hc".equals(UserPrefs.getUserSource())) {
            welcomeCodeLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.welcome_code_layout_top).setVisibility(View.VISIBLE);
        } else {
            welcomeCodeLayout.setVisibility(View.GONE);
            findViewById(R.id.welcome_code_layout_top).setVisibility(View.GONE);
        }

    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.contact_we).setOnClickListener(this);
        findViewById(R.id.about_us).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so any screen started for a result that
        // returns 1 also closes settings; the feedback screen is started this way with request
        // code 1.
        if (resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_code_layout:
                Intent intent = new Intent();
                intent.setClass(this, SetWelcomeCodeActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.contact_we:
                startActivityWithAnim(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.about_us:
                startActivityWithAnim(new Intent(this, AboutActivity.class));
                break;
            case R.id.toggle:

                // The image is set for the flipped value before it is saved: with true stored, the
                // open image appears and false is written, matching the mapping used in initView.
                boolean isFess = UserPrefs.isFeeSwitch();

                toggleImage.setImageResource(isFess ? R.drawable.toggle_open : R.drawable.toggle_close);
                UserPrefs.setFeeSwitch(!isFess);
                break;
            case R.id.logout:
                // Logout only starts after the user confirms in this dialog.
                showConfirmDialog("提示", "您确定要退出当前账号?", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                    }
                });
                break;
            case R.id.clear_cache_layout:
                // A shared bottom dialog layout is reused here: one section is hidden, and the
                // text3, cancel and sure views are filled for the cache prompt.
                new BaseBottomDialog(this, R.style.dialog, 2131493095, 0, Gravity.CENTER) {
                    @Override
                    protected void initView() {
                        ((LinearLayout) findViewById(R.id.popksuck)).setVisibility(View.GONE);
                        TextView textView = findViewById(R.id.text3);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("确定要清除本地缓存?");
                        ((TextView) findViewById(R.id.cancle)).setText("取消");
                        ((TextView) findViewById(R.id.sure)).setText("确定");

                        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancel();
                            }
                        });
                        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cache is cleared at once and synchronously; the 800 ms delay
                                // only keeps the loading indicator visible before the size is read
                                // again. The dialog is cancelled right away and does not wait for
                                // the delay.
                                CleanMessageUtil.clearAllCache(SettingActivity.this);
                                SettingActivity.this.showLoading("正在删除...");
                                //模拟删除过程
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SettingActivity.this.dismissLoading();
                                        ToastUtil.Toast(getApplication(), "清除成功");

                                        try {
                                            // The size is recomputed after clearing, so the label
                                            // shows whatever is left; on an exception it keeps the
                                            // old text.
                                            cacheSizeText.setText(CleanMessageUtil.getTotalCacheSize(SettingActivity.this));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 800);

                                cancel();
                            }
                        });

                    }
                }.show();
                break;
            case R.id.update_layout:
                new AppUpdateDialog(this).checkUpdate(true);
                break;
            case R.id.feedback_layout:
                // Request code 1 pairs with onActivityResult, which closes settings when feedback
                // returns result code 1.
                startActivityForResultWithAnim(new Intent(this, FeedbackActivity.class), 1);
                break;
            case R.id.permission_layout:
                Intent permissionIntent = new Intent();
                permissionIntent.setClass(this, PermissionManagementActivity.class);
                startActivityWithAnim(permissionIntent);
                // The analytics event is sent after the permission screen is started.
                MobClickUtil.OnEvent(this, "system_permission_click_nums");
                break;
            case R.id.cancel_account:
                Intent webIntent = new Intent(this, WebViewActivity.class);
                // The cancellation page URL is the base URL plus a fixed path, with the current
                // user token appended as a query value; settings finishes right after starting it.
                webIntent.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/account/cancel?token=" + UserPrefs.getUserToken());
                startActivity(webIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 退出
     */
    private void logout() {
        // The loading indicator shown before sending is dismissed in both callbacks. Success
        // clears stored user data before opening login and finishing; failure keeps the session
        // and only shows a network toast.
        LogoutRequest request = new LogoutRequest();
        showLoading("正在退出");
        HttpRequests.sendRequest(request, ResultLogOut.class, new Callback<ResultLogOut>() {
            @Override
            public void OnSuccess(ResultLogOut result) {
                dismissLoading();
                UserPrefs.resetUserData();
                startActivityWithAnim(SettingActivity.this, LoginActivity.class, null);
                finish();
            }

            @Override
            public void OnFailed(ResultLogOut result) {
                dismissLoading();
                ToastUtil.Toast(SettingActivity.this, "你的网络好像不是很给力哦");
            }
        });
    }

    /**
     * Each stored tip is split on ";" and only a result of exactly two parts gets a title and a
     * click handler. For example "《A》;u" becomes ["《A》", "u"], shows "A" and opens u in
     * WebViewActivity. A tip with no ";" or with more than one still adds a row, but with the
     * layout's default text and no click.
     */
    private void addPrivacyItems() {
        for (String tip : UserPrefs.getPrivacyTips()) {
            String[] s = tip.split(";");
            // Inflated against the container for layout params but not attached, because addView
            // attaches it once per tip.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_pre, privacyContainer, false);
            TextView textView = view.findViewById(R.id.textview);

            if (s.length == 2) {
                String title = s[0];
                String url = s[1];
                textView.setText(title.replaceAll("《", "").replaceAll("》", ""));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到详情的H5
                        Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivityWithAnim(intent);
                        MobClickUtil.OnEvent(SettingActivity.this, "privacy_click_nums");
                    }
                });
            }
            privacyContainer.addView(view);
        }
    }
}
